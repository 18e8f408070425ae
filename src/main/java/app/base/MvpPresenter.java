package app.base;

import androidx.annotation.NonNull;

/**
 * Implemented by presenters; BaseFragment passes itself in when it attaches.
 */
public interface MvpView {

    void attachPresenter(@NonNull BaseView baseView);

    void detachPresenter();
}

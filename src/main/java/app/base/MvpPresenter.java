/*
 * A presenter receives its view in attachPresenter, and detachPresenter releases it later.
 */
package app.base;

import androidx.annotation.NonNull;

/**
 * Implemented by presenters; BaseFragment passes itself in when it attaches.
 */
public interface MvpPresenter {

    void attachPresenter(@NonNull BaseView baseView);

    void detachPresenter();
}

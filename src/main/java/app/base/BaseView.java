package app.base;

import android.content.Context;

/**
 * The view side of a screen, which its presenter is attached to.
 */
public interface BaseView {

    Context getContext();
}

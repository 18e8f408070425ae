/*
 * Presenters reach their screen's Android Context through this single-method contract.
 */
package app.base;

import android.content.Context;

/**
 * The view side of MVP: what a presenter may ask of its screen.
 */
public interface BaseView {

    Context getContext();
}

package app.view.contract;

import app.base.MvpView;

/**
 * Marker contract with no methods of its own beyond MvpView.
 */
public interface BookStoreContract extends MvpView {
}

package app.view.contract;

import app.base.MvpPresenter;

/**
 * Marker contract with no methods of its own beyond MvpPresenter.
 */
public interface BookStoreContract extends MvpPresenter {
}

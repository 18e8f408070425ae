/*
 * Meets BookStoreContract with BasePresenter's inherited behaviour alone and adds no requests or
 * state.
 */
package app.benefit;

import app.base.mvp.BasePresenter;
import app.view.contract.BookStoreContract;

/**
 * Uses a raw BasePresenter with no view type; detach does nothing.
 */
public class BookStorePresenterImpl extends BasePresenter implements BookStoreContract {

    @Override
    public void detachPresenter() {

    }
}

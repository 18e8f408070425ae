package app.benefit;

import app.base.mvp.BasePresenter;
import app.view.contract.PlaceholderView;

/**
 * Uses a raw BasePresenter with no view type; detach does nothing.
 */
public class PlaceholderPresenterImpl extends BasePresenter implements PlaceholderView {

    @Override
    public void detachPresenter() {

    }
}

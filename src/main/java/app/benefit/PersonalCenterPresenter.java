package app.benefit;

import app.base.MvpView;

public interface PersonalCenterPresenter extends MvpView {

    void getUserInfo();
}

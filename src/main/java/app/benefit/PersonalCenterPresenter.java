/*
 * Adds one call to the presenter contract: fetching the reader's account info.
 */
package app.benefit;

import app.base.MvpPresenter;

public interface PersonalCenterPresenter extends MvpPresenter {

    void getUserInfo();
}

/*
 * Contract the recharge screen uses to start a payment and refresh the balance.
 */
package app.benefit;

import app.base.MvpPresenter;

public interface RechargeView extends MvpPresenter {
    void pay(String s, int id);
    void refreshUserInfo();//刷新用户信息
}

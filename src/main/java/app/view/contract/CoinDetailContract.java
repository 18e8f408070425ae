/*
 * Presenter of the coin-detail screen: user info, the reward log loaded with a refresh flag, and
 * the exchange.
 */
package app.view.contract;

import app.base.MvpPresenter;

/**
 * The reward log and the gold-to-cash exchange.
 */
public interface CoinDetailContract extends MvpPresenter {

    /** The reader's gold coins and cash from the server. */
    void loadUserInfo();

    void loadCoinDetails(boolean isRefresh);

    /** Exchanges the gold coins for cash. */
    void exchangeMoney();
}

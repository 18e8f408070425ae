/*
 * Shows the reader's gold coin and cash balances above a paged reward log, driven by a
 * CoinDetailPresenter through the MBaseActivity hooks. initData paints the balances LoginManager
 * already caches. loadData then asks for the user profile, and its reply in showUserInfo writes
 * fresh balances back into LoginManager, repaints them and asks for log pages. Pull-down and
 * pull-up also request pages, whose replies land in setCoinDetails (replace) or addCoinDetails
 * (append). The exchange button only forwards to the presenter, and showRate sets the rate label
 * whenever the presenter calls it.
 */
package com.ixverix.book.view.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.AwardCoinDetailBean;
import com.ixverix.book.model.UserInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.benefit.CoinDetailPresenter;
import app.book.util.DeviceInfo;
import app.ui.view.CoinDetailView;
import app.view.contract.CoinDetailContract;

/**
 * Cash back: the gold coins and cash of the reader, the log of rewards, and the exchange of the
 * gold coins for cash.
 */
public class CashBackActivity extends MBaseActivity<CoinDetailContract> implements CoinDetailView, View.OnClickListener {
    private TextView goldCoinView;
    private TextView moneyView;
    private TextView rateView;
    private View exchangeButton;
    private View backButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView logList;
    /**
     * Created in initData; setCoinDetails and addCoinDetails use it, so log replies must not
     * arrive before initData has run.
     */
    private BaseQuickAdapter<AwardCoinDetailBean.Detail, BaseViewHolder> logAdapter;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_cash_back_layout);
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
    }

    @Override
    public void initView() {
        goldCoinView = findViewById(R.id.tv_gold_coin);
        moneyView = findViewById(R.id.tv_money);
        rateView = findViewById(R.id.tv_rate);
        exchangeButton = findViewById(R.id.tv_exchange);
        backButton = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        logList = findViewById(R.id.rv_reward_log);
    }

    @Override
    public CoinDetailContract createPresenter() {
        return new CoinDetailPresenter();
    }

    @Override
    public void initData() {
        logAdapter = new BaseQuickAdapter<AwardCoinDetailBean.Detail, BaseViewHolder>(R.layout.item_reward_log) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, AwardCoinDetailBean.Detail detail) {
                // Positive gold coin gets a plus sign, and zero or negative prints as it is: 50
                // gives "+50金币", -100 gives "-100金币" and 0 gives "0金币".
                String amount = detail.getGold_coin() > 0 ? "+" + detail.getGold_coin() + "金币" : detail.getGold_coin() + "金币";
                // Cash is added only when positive; with a gold coin of 0 it replaces the coin
                // part ("+<cash>元"), otherwise it is appended, e.g. "-100金币 +<cash>元".
                if (detail.getMoney() > 0) {
                    amount = detail.getGold_coin() == 0 ? "+" + detail.getMoney() + "元" : amount + " +" + detail.getMoney() + "元";
                }
                holder.setText(R.id.tv_title, detail.getTitle())
                        .setText(R.id.tv_amount, amount)
                        .setText(R.id.tv_time, detail.getCreated_at());
            }
        };
        // logList is found in initView, which must have run before this.
        logList.setLayoutManager(new LinearLayoutManager(this));
        logList.setAdapter(logAdapter);
        // Paints whatever balances LoginManager already holds, before any network reply.
        showBalance();
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        // Pull-down and pull-up both go to loadCoinDetails, with true for a refresh and false for
        // load-more.
        refreshLayout.setOnRefreshListener(layout -> presenter.loadCoinDetails(true));
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadCoinDetails(false));
    }

    @Override
    public void loadData() {
        presenter.loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_exchange) {
            presenter.exchangeMoney();
        }
    }

    /** The balances on opening and after an exchange (which the log gains); then the log is read. */
    @Override
    public void showUserInfo(@NonNull UserInfoBean bean) {
        // Written into the LoginManager singleton first, because showBalance reads the balances
        // from there and not from the bean.
        LoginManager.getInstance().setCoin(bean.getResult().getProfile().getTotal_coin());
        LoginManager.getInstance().setGoldCoin(bean.getResult().getProfile().getGold_coin());
        LoginManager.getInstance().setMoney(bean.getResult().getProfile().getMoney());
        showBalance();
        presenter.loadCoinDetails(true);
    }

    @Override
    public void setCoinDetails(@NonNull List<AwardCoinDetailBean.Detail> list) {
        logAdapter.setList(list);
        // Ends the pull-down spinner and clears any earlier no-more-data state, so load-more works
        // again after a refresh.
        refreshLayout.finishRefresh();
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void addCoinDetails(@NonNull List<AwardCoinDetailBean.Detail> list) {
        logAdapter.addData(list);
        // An empty page marks the end; load-more stays off until setCoinDetails calls
        // resetNoMoreData.
        if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showRate(int rate) {
        // For example, a rate of 100 shows "100金币可兑换1元".
        rateView.setText(rate + "金币可兑换1元");
    }

    private void showBalance() {
        // With no login info the labels keep the text from the layout.
        if (LoginManager.getInstance().checkLoginInfo()) {
            goldCoinView.setText(String.valueOf(LoginManager.getInstance().getGoldCoin()));
            moneyView.setText(String.valueOf(LoginManager.getInstance().getMoney()));
        }
    }
}

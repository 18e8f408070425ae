/*
 * Pages through the reader's recharge orders by calling ApiClient directly, with no presenter.
 * onCreate builds the list and asks for page 1. Every later page comes only from pull-up
 * load-more, because pull-down refresh is turned off. Records are appended only when the server
 * answers 200 with a non-empty page. An empty page ends paging for good.
 */
package com.ixverix.book.view.impl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.BookStoreActivity;
import com.ixverix.book.R;
import com.ixverix.book.model.ChargeHistoryBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.ApiClient;
import app.book.util.DeviceInfo;
import app.book.util.ToastUtil;
import rx.Subscriber;

/**
 * The reader's recharge orders, newest first, a page at a time.
 */
public class ChargeHistoryActivity extends BookStoreActivity {
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<ChargeHistoryBean.Record, BaseViewHolder> adapter;
    private View emptyView;
    /** The page the next load asks for. */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_history_layout);
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadHistory());
        adapter = new BaseQuickAdapter<ChargeHistoryBean.Record, BaseViewHolder>(R.layout.item_charge_history) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ChargeHistoryBean.Record record) {
                // Any channel other than "alipay", null included, gets the 微信支付 label, and any
                // status other than 1 is shown as unpaid.
                holder.setText(R.id.tv_price, record.getPrice_tag())
                        .setText(R.id.tv_coin, record.getCoin_tag())
                        .setText(R.id.tv_channel, "alipay".equals(record.getChannel()) ? "支付宝支付" : "微信支付")
                        .setText(R.id.tv_status, record.getStatus() == 1 ? "已支付" : "未支付")
                        .setText(R.id.tv_time, record.getCreated_at());
            }
        };
        RecyclerView list = findViewById(R.id.rv_charge_history);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The first page is fetched directly, not through a load-more gesture.
        loadHistory();
    }

    private void loadHistory() {
        ApiClient.getInstance().getChargeHistory(page, new Subscriber<ChargeHistoryBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("RRRRRR", "onError  " + e.toString());
                ToastUtil.showToast("网络连接失败!");
                // false tells the layout the load failed; page is left as it was, so the next pull
                // retries the same page.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onNext(ChargeHistoryBean bean) {
                // Any code but 200 counts as a failure: the server's message is shown and nothing
                // is added.
                if (bean.getCode() != 200) {
                    ToastUtil.showToast("获取充值记录失败!" + bean.getMessage());
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                if (bean.getResult().getData().isEmpty()) {
                    // Further pull-up then does nothing, since nothing on this screen ever resets
                    // the no-more-data state.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    adapter.addData(bean.getResult().getData());
                    // Advanced only after a non-empty page has been appended, so page always names
                    // the first page not yet shown.
                    page++;
                    refreshLayout.finishLoadMore();
                }
                // Updated only after a successful reply; a network error or a non-200 reply leaves
                // it as it was.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}

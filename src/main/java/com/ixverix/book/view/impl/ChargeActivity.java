/*
 * Shows recharge price options in a grid, lets the user pick an amount and a pay channel, and asks
 * the presenter to pay for the chosen option. Price options arrive through onChargeListLoaded,
 * which fills the same list object the grid adapter was built with. Grid taps and that callback
 * both keep selectedPosition and the amount label in step. Payment results come back as BaseResp
 * events on the app RxBus, and refreshBalance redraws the coin balance from LoginManager. The bus
 * subscription made in bindListeners lives until onDestroy.
 */
package com.ixverix.book.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.ChargeInfoBean;
import com.ixverix.book.widget.ChargeChannelDialog;

import app.benefit.RechargePresenter;
import app.benefit.RechargeView;
import app.book.util.DeviceInfo;
import app.book.core.util.RxBus;
import app.book.util.ToastUtil;
import app.ui.view.ChargeScreen;
import app.book.adapter.ChargeAdapter;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChargeActivity extends MBaseActivity<RechargeView> implements ChargeScreen, View.OnClickListener, ChargeChannelDialog.ChannelSelectCallback {
    private GridView priceGrid;
    private View recordButton;
    private View backButton;
    private TextView payChannelView; //充值类型:微信/支付宝
    /**
     * getPayChannel maps 0 to wechat and any other value to alipay. The value is also handed to
     * ChargeChannelDialog as the current choice.
     */
    private int payChannelIndex = 0; //支付方式索引，为着显示类型的输出正确->wechat alipay;

    private View payButton;

    private List<ChargeInfoBean.ChargeInfo> chargeList;
    private ChargeAdapter priceAdapter;

    private TextView chargeCountView;
    private TextView balanceView;

    /**
     * -1 means no amount is chosen, and the pay click refuses to go on while it stays -1.
     * onChargeListLoaded sets it to 0, and grid taps set it to the tapped position.
     */
    private int selectedPosition = -1;
    private Disposable subscription;

    private BaseResp resp;

    @Override
    public void initView() {
        recordButton = findViewById(R.id.tv_charge_record);
        payChannelView = (TextView) findViewById(R.id.tv_pay_channel);
        payButton = findViewById(R.id.tv_pay);
        chargeCountView = (TextView) findViewById(R.id.tv_charge_count);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        priceGrid = (GridView) findViewById(R.id.gv_price);
        backButton = findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {
        chargeList = new ArrayList<>();
        priceAdapter = new ChargeAdapter(chargeList);
    }

    @Override
    public RechargeView createPresenter() {
        return new RechargePresenter();
    }


    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        payChannelView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        chargeCountView.setText("\u00A50.00");
        // Logged-in users see their coin total as a bare number; anyone else sees a fixed
        // zero-coin label. refreshBalance repeats this logic.
        if (LoginManager.getInstance().checkLoginInfo()) {
            balanceView.setText("" + LoginManager.getInstance().getLoginInfo().getResult().getProfile().getTotal_coin());
        } else {
            balanceView.setText("0书币");
        }
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The highlight and selectedPosition are set together, so the highlighted cell is
                // the one that gets paid for.
                priceAdapter.setSelectedIndex(position);
                if (chargeList != null) {
                    chargeCountView.setText("" + chargeList.get(position).getPrice_tag());
                }
            }
        });
        priceGrid.setAdapter(priceAdapter);
        // The subscription is disposed in onDestroy, so later payment events no longer reach this
        // activity or its presenter.
        subscription = RxBus.getInstance().toObservable(BaseResp.class).subscribe(new Consumer<BaseResp>() {
            @Override
            public void accept(BaseResp resp) throws Exception {
                ChargeActivity.this.resp = resp;
                // In the WeChat SDK, errCode 0 is success and -2 is a user cancel. Any other code
                // changes nothing on screen.
                if (resp.errCode == 0) {
                    presenter.refreshUserInfo();
                }
                if (resp.errCode == -2) {
                    ToastUtil.showToast("支付已取消");
                }
            }
        });
    }


    @Override
    public void refreshBalance() {
        if (LoginManager.getInstance().checkLoginInfo()) {
            balanceView.setText("" + LoginManager.getInstance().getLoginInfo().getResult().getProfile().getTotal_coin());
        } else {
            balanceView.setText("0书币");
        }
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        presenter.detachPresenter();
        super.onDestroy();
    }

    @Override
    public void onChargeListLoaded(@NotNull List<ChargeInfoBean.ChargeInfo> chargeList) {
        // The list is refilled in place because the adapter was built on this same object in
        // initData; notifyDataSetChanged then redraws the grid.
        this.chargeList.clear();
        this.chargeList.addAll(chargeList);
        selectedPosition = 0; //初始化充值的默认值
        if (this.chargeList != null) {
            chargeCountView.setText("" + this.chargeList.get(selectedPosition).getPrice_tag());
        }
        priceAdapter.notifyDataSetChanged();
        priceAdapter.setSelectedIndex(0);
    }

    @Override
    public void hidePriceGrid() {
        // INVISIBLE keeps the grid's space in the layout, and making the pay button unclickable
        // stops pay requests while no options are shown.
        priceGrid.setVisibility(View.INVISIBLE);
        payButton.setClickable(false);
    }

    @Override
    public void onChannelSelect(int channelType) {
        // Channel types other than 0 and 1 leave both the index and the label unchanged.
        if (channelType == 0) {
            //微信
            payChannelIndex = 0;
            payChannelView.setText("微信支付");
        } else if (channelType == 1) {
            //支付宝
            payChannelIndex = 1;
            payChannelView.setText("支付宝支付");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_charge_record:
                Intent intent = new Intent(this, ChargeHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pay_channel:
                Dialog dialog = new ChargeChannelDialog(this, payChannelIndex, this);
                dialog.show();
                // Clears the dialog window's default background, so only the dialog's own layout
                // is drawn.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                break;
            case R.id.tv_pay:
                //需要判断一下当前选择的哪个金额
                if (selectedPosition == -1) {
                    ToastUtil.showToast("请选择要充值的金额");
                    return;
                }
                // Sends the channel name with the chosen option's id. For example, index 0 and
                // position 0 give pay("wechat", id of the first loaded option).
                presenter.pay(getPayChannel(), chargeList.get(selectedPosition).getId());
                break;
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_charge_layout);
        // Dark status-bar icons are used in day mode and light ones in night mode.
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
    }

    public String getPayChannel() {
        return payChannelIndex == 0 ? "wechat" : "alipay";
    }

}

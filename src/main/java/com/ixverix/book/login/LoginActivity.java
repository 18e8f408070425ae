/*
 * Registers with the WeChat SDK on create, sends an auth request from the login button, and
 * finishes on resume once LoginManager reports a stored login.
 */
package com.ixverix.book.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.BookStoreActivity;
import com.ixverix.book.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.book.util.DeviceInfo;
import app.book.util.ToastUtil;

/**
 * WeChat login: the button asks WeChat for an auth code; WeChat answers to wxapi.WXEntryActivity,
 * which logs in with it. The screen closes once the reader is logged in.
 */
public class LoginActivity extends BookStoreActivity implements View.OnClickListener {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registration happens in onCreate, before the click listeners are set, so no request can
        // go out before the app is registered.
        api.registerApp(WX_APP_ID);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from WeChat and WXEntryActivity with the login stored
        if (LoginManager.getInstance().checkLoginInfo()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_wx_login) {
            SendAuth.Req req = new SendAuth.Req();
            // The scope asks WeChat for a code tied to the user's profile. The state string comes
            // back unchanged in WeChat's response, so the handler can match the request to its
            // response.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            // sendReq returns false when the request cannot be handed to WeChat, and the screen
            // then shows the message that WeChat is not installed.
            if (!api.sendReq(req)) {
                ToastUtil.showToast("您还未安装微信客户端");
            }
        }
    }
}

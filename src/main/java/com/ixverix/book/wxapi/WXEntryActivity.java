/*
 * Receives callbacks from the WeChat open SDK and turns an authorization code into a backend
 * login. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls back onReq
 * or onResp. An OK auth response reaches onAuthCode, which calls startLogin and then login on the
 * UI thread, and login sends the code through ApiClient.thirdLogin. The Subscriber kept in
 * loginObserver shows a toast, saves and broadcasts a successful result, and then finishes the
 * activity; onDestroy unsubscribes it.
 */
package com.ixverix.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.LoginInfoEntity;

import app.api.ApiClient;
import app.book.listener.RequestCallback;
import app.book.util.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import rx.Subscriber;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, RequestCallback {
    public static final int REQUEST_CODE = 1000;

    public static final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    public ApiClient loginApi;

    /**
     * Held in a field so onDestroy can unsubscribe it; it stays null until login runs and is
     * replaced on each later call.
     */
    public Subscriber<LoginInfoEntity> loginObserver;

    public static void startLogin(WXEntryActivity activity, String code, String type, String accessToken) {
        activity.login(code, type, accessToken);
    }

    private void login(String code, String type, String accessToken) {
        // A new ApiClient and Subscriber are built on every call to login.
        this.loginApi = new ApiClient();
        this.loginObserver = new Subscriber<LoginInfoEntity>() {
            @Override
            public void onError(Throwable th) {
                ToastUtil.showToast("登录失败：" + th.toString());
                Log.e("RRRRRR", "getwx:" + th.toString());
                WXEntryActivity.this.finish();
            }

            @Override
            public void onNext(LoginInfoEntity loginInfoEntity) {
                // Only a non-null entity with code 200 counts as success; another code shows the
                // server message, and a null entity shows an empty one.
                if (loginInfoEntity != null && loginInfoEntity.getCode() == 200) {
                    ToastUtil.showToast("登录成功");
                    LoginManager.getInstance().editLoginInfo(loginInfoEntity);
                    // Components listening on RxBus for the rxbus_login_success tag receive the
                    // entity that was just saved.
                    RxBus.get().post("rxbus_login_success", loginInfoEntity);
                } else {
                    ToastUtil.showToast("登录失败：" + (loginInfoEntity != null ? loginInfoEntity.getMessage() : ""));
                }
                // The activity finishes after either outcome; onError also finishes, so
                // onCompleted has nothing to do.
                WXEntryActivity.this.finish();
            }

            @Override
            public void onCompleted() {
            }
        };
        // accessToken is not forwarded; the fourth argument is always empty.
        this.loginApi.thirdLogin(this.loginObserver, code, type, "");
    }

    // Toggles FLAG_TRANSLUCENT_STATUS on the window.
    private void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (on) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(attributes);
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        finish();
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        finish();
    }

    public void onAuthCode(final String code) {
        // Starts the login through runOnUiThread; the type is always wx and the access token is
        // always empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.startLogin(WXEntryActivity.this, code, "wx", "");
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initData();
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent returns false when it does not handle the intent, so no callback will
        // follow and the activity closes.
        if (!this.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (this.loginObserver != null) {
            this.loginObserver.unsubscribe();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest SDK intent, not the one the activity was
        // first created with.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests from WeChat are not served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        String message = "";
        // Denied, cancelled and any other non-OK codes finish at once. Only ERR_OK on a
        // COMMAND_SENDAUTH response reaches onAuthCode. An OK response of any other type leaves
        // the activity open. Example: ERR_USER_CANCEL on a SendAuth response sets message and then
        // finishes.
        if (errCode != BaseResp.ErrCode.ERR_AUTH_DENIED) {
            if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (errCode != BaseResp.ErrCode.ERR_OK) {
                    finish();
                } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    if (baseResp != null) {
                        onAuthCode(((SendAuth.Resp) baseResp).code);
                    } else {
                        message = "登录失败";
                    }
                }
            } else {
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    message = "取消登录";
                }
                finish();
            }
        } else {
            message = "授权失败";
            finish();
        }
        // This covers a branch that set a message without finishing; isFinishing skips a second
        // finish call for the branches that already finished.
        if (!TextUtils.isEmpty(message) && !isFinishing()) {
            finish();
        }
    }

    public void initData() {
    }
}

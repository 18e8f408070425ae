/*
 * Receives WeChat SDK callbacks after an authorization or share request, turns a granted
 * authorization code into a server login, and closes itself once the outcome is known. onCreate
 * and onNewIntent hand the intent to the IWXAPI, which calls back onReq or onResp on this
 * activity. onResp branches on error code and command type; a granted login runs loginWithCode,
 * then performLogin, then requestLogin, which calls ApiClient.thirdLogin with a Subscriber. That
 * subscriber is kept in loginObserver so onDestroy can unsubscribe it, and the activity stays open
 * until the subscriber calls finish.
 */
package com.fenvetor.book.wxapi;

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
import app.book.util.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import app.book.listener.RequestCallback;
import rx.Subscriber;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, RequestCallback {
    public static final int REQUEST_CODE = 1000;

    private IWXAPI api;
    public static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Both fields are set by requestLogin, so loginObserver stays null until a login starts, which
     * is why onDestroy checks it.
     */
    public ApiClient loginApi;
    public Subscriber<LoginInfoEntity> loginObserver;


    /**
     * Only a static entry point to requestLogin on the given instance; accessToken is taken but
     * not passed on, since requestLogin sends an empty string in that slot.
     */
    public static void performLogin(WXEntryActivity context, String code, String type, String accessToken) {
        context.requestLogin(code, type, accessToken);
    }


    /**
     * A new client and subscriber are made on each call and replace the field values, so onDestroy
     * unsubscribes only the most recent one.
     */
    private void requestLogin(String code, String type, String accessToken) {
        loginApi = new ApiClient();
        loginObserver = new Subscriber<LoginInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                // The exception text goes into the toast and the log before the activity closes.
                ToastUtil.showToast("登录失败：" + e.toString());
                Log.e("RRRRRR", "getwx:" + e.toString());
                finish();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(LoginInfoEntity response) {
                // Success needs a non-null response with code 200; then it is broadcast on RxBus
                // under the tag "rxbus_login_success" and saved through LoginManager.
                if (response != null && response.getCode() == 200) {
                    ToastUtil.showToast("登录成功");
                    RxBus.get().post("rxbus_login_success", response);
                    LoginManager.getInstance().editLoginInfo(response);
                } else {
                    // A null response still gives a failure toast, with an empty message after the
                    // prefix.
                    ToastUtil.showToast("登录失败：" + (response != null ? response.getMessage() : ""));
                }
                // Called for every response, so the activity never lingers after the server
                // answers.
                finish();
            }
        };
        loginApi.thirdLogin(loginObserver, code, type, "");
    }


    public void setupViews() {
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags; the change
     * takes effect only through setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Both RequestCallback results just close the activity.
     */
    @Override
    public void onFailure(int requestCode, String msg) {
        finish();
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        finish();
    }

    /**
     * Moves the login onto the UI thread whatever thread calls this, so the request and its
     * subscriber are created there.
     */
    public void loginWithCode(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "wx" is the login type.
                performLogin(WXEntryActivity.this, code, "wx", "");
            }
        });
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setupViews();

        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        // handleIntent returns false when the intent is not an SDK callback; then no onResp will
        // arrive, so the activity closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (loginObserver != null) {
            loginObserver.unsubscribe();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this new intent rather than the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        // A granted auth keeps the activity open while the login runs, a successful share shows a
        // toast and closes, and cancel, denial and other errors close at once.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = (SendAuth.Resp) resp;
                    String code = auth.code;
                    if (resp != null) {
                        loginWithCode(code);
                    } else {
                        finish();
                        result = "登录失败";
                    }
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtil.showToast("分享成功");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = "取消登录";
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "授权失败";
                finish();
                break;
            default:
                finish();
                break;
        }
        // The result text is never shown; it only decides whether to make sure the activity is
        // finishing.
        boolean isFinish = isFinishing();
        if (!TextUtils.isEmpty(result)) {
            if (!isFinish) {
                finish();
            }
        }
    }
}

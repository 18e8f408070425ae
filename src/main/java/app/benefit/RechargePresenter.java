/*
 * Drives the recharge screen: it fetches the chargeable products when built, creates a payment
 * order for the chosen channel and hands it to the Alipay or WeChat SDK. The Alipay result comes
 * back through a Handler. On success it shows a progress dialog and, three seconds later, fetches
 * fresh user info. That reply stores the coin total in LoginManager, tells the view and closes the
 * dialog. detachPresenter clears pending Handler messages.
 */
package app.benefit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.AliPayModel;
import com.ixverix.book.model.ChargeInfoBean;
import com.ixverix.book.model.PayResult;
import com.ixverix.book.model.UserInfoBean;
import com.ixverix.book.model.WXModel;

import app.api.ApiClient;
import app.base.BaseView;
import app.base.mvp.BasePresenter;
import app.book.util.ToastUtil;
import app.ui.view.ChargeScreen;
import rx.Subscriber;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class RechargePresenter extends BasePresenter<ChargeScreen> implements RechargeView {

    /**
     * Dialog shown while a successful Alipay payment is being credited; it is replaced on each
     * showProgressDialog call and dismissed when the user info reply or its error arrives.
     */
    private ProgressDialog progressDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000: // 支付宝支付结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showProgressDialog();//显示充值中效果
                        // Posts message 2001 after 3000 ms, so refreshUserInfo runs on this
                        // Handler three seconds later unless detachPresenter has removed it first.
                        handler.sendEmptyMessageDelayed(2001,3000);
                    } else {
                        // Any other status ends here with only a failure toast; no dialog is shown
                        // and no refresh is scheduled.
                        ToastUtil.showToast("充值失败!");

                    }
                    break;
                case 2001: // 刷新用户信息
                  refreshUserInfo();
                    break;
                default:
                    break;
            }
        }

    };

    public RechargePresenter() {
        // Starts the product request as soon as the presenter is constructed; the result reaches
        // the screen through onChargeListLoaded or hidePriceGrid.
        loadChargeInfo();//拉取充值信息
    }

    private void payWithAlipay(String productId, int ChannelId) {
        // Asks the server for an Alipay order; on code 200 its order_info string is passed to
        // AuthTask.authV2 on a new thread, off the main thread, and the result map comes back
        // through the Handler as message 2000.
        ApiClient.getInstance().createAliPayOrder(productId, ChannelId, new Subscriber<AliPayModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(view.getContext(), "网络连接失败!", Toast.LENGTH_SHORT).show();
                Log.e("RRRRRR", "onError  " + e.toString());
            }

            @Override
            public void onNext(final AliPayModel model) {
                if (model.getCode() == 200) {
                    //获取到支付信息
                    //开启子线程进行支付操作
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask((Activity) view.getContext());
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(model.getResult().getOrder_info(), true);

                            Message msg = new Message();
                            msg.what = 2000;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtil.showToast("生成订单失败!code=" + model.getCode());
                }
            }
        });

    }

    private void loadChargeInfo() {
        ApiClient.getInstance().getChargeProducts(new Subscriber<ChargeInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(view.getContext(), "网络连接失败!", Toast.LENGTH_SHORT).show();
                Log.e("RRRRRR", "onError  " + e.toString());
            }

            @Override
            public void onNext(ChargeInfoBean chargeInfoBeans) {
                // Code 200 with a result fills the product list, and code 200 with a null result
                // changes nothing. Any other code toasts the code and message and calls
                // hidePriceGrid.
                if (chargeInfoBeans.getCode() == 200) {
                    if (chargeInfoBeans.getResult() != null) {
                        view.onChargeListLoaded(chargeInfoBeans.getResult());//显示item
                    }
                } else {
                    Toast.makeText(view.getContext(), "error" + chargeInfoBeans.getCode() + "  " + chargeInfoBeans.getMessage(), Toast.LENGTH_SHORT).show();
                    view.hidePriceGrid();
                }

            }
        });
    }

    private void showProgressDialog() {
        // Dismisses any dialog still showing before the field is replaced, so a second success
        // does not leave the first dialog on screen with no reference to it.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog  = new ProgressDialog(view.getContext());
        progressDialog.setTitle("");
        progressDialog.setMessage("正在充值中,请等...");
        progressDialog.show();
    }

    private void payWithWechat(String productId, int ChannelId) {
        // Asks the server for a WeChat order. On code 200 it copies each field of the returned
        // order into a PayReq and sends it through an IWXAPI registered with the order's own
        // appid. Only order creation errors are reported here.
        ApiClient.getInstance().createWxPayOrder(productId, ChannelId, new Subscriber<WXModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(view.getContext(), "网络连接失败!", Toast.LENGTH_SHORT).show();
                Log.e("RRRRRR", "onError  " + e.toString());
            }

            @Override
            public void onNext(final WXModel model) {
                if (model.getCode() == 200) {
                    WXModel.WXPayEntity order = model.getResult();
                    IWXAPI api = WXAPIFactory.createWXAPI(view.getContext(), order.getAppid());
                    api.registerApp(order.getAppid());
                    final PayReq req = new PayReq();
                    req.appId = order.getAppid();
                    req.partnerId = order.getPartnerid();
                    req.prepayId = order.getPrepayid();
                    req.packageValue = order.getPackageX();
                    req.nonceStr = order.getNoncestr();
                    req.timeStamp = order.getTimestamp();
                    req.sign = order.getSign();
                    api.sendReq(req);

                } else {
                    ToastUtil.showToast("生成订单失败!code=" + model.getCode());
                }

            }
        });
    }

    @Override
    public void pay(String channelId, int productId) {//支付
        // Only the channel strings wechat and alipay start a payment; any other value is ignored
        // without feedback.
        if ("wechat".equals(channelId)) {
            payWithWechat(channelId, productId);
        } else if ("alipay".equals(channelId)) {
            payWithAlipay(channelId, productId);
        }
    }

    @Override
    public void attachPresenter(@Nullable BaseView view) {
        super.attachPresenter(view);

    }

    @Override
    public void detachPresenter() {
        // Removes both a pending Alipay result and the delayed 2001 refresh, so neither runs
        // against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refreshUserInfo() {//更新余额信息
        // Fetches the user profile after a payment. A 200 reply stores total_coin and asks the
        // view to refresh the balance, while another code hides the price grid. The progress
        // dialog is closed on every reply and on errors.
        ApiClient.getInstance().getUserInfo(new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(view.getContext(), "网络连接失败!", Toast.LENGTH_SHORT).show();
                Log.e("RRRRRR", "onError  " + e.toString());
                if(progressDialog!=null){//关闭dlg
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                Log.e("RRRRRR","onNext"+userInfoBean.getMessage()+"   TOTAL=="+userInfoBean.getResult().getProfile().getTotal_coin());
                if(userInfoBean.getCode() ==200){
                    ToastUtil.showToast("充值成功!");
                    LoginManager.getInstance().setCoin(userInfoBean.getResult().getProfile().getTotal_coin());
                    view.refreshBalance();
                }else {
                    view.hidePriceGrid();
                    Toast.makeText(view.getContext(), "error" + userInfoBean.getCode() + "  " + userInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if(progressDialog!=null){//关闭dlg
                    progressDialog.dismiss();
                }
            }
        });
    }
}

/*
 * Receives WeChat payment results: the intent from onCreate or onNewIntent goes to
 * IWXAPI.handleIntent, which calls back onReq or onResp. onResp forwards pay responses over the
 * app's RxBus to whatever code is waiting on the payment, then closes the activity for any
 * response type.
 */
package com.fenvetor.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.book.core.util.RxBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the callback now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged and, unlike responses, leave the activity open.
        Log.e("kkm-hhh","onReq:"+req.transaction+"  "+req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("kkm-hhh","resp:"+resp.errStr+"  "+resp.errCode);
        // Only pay responses are posted, as the whole BaseResp, so receivers read errCode and
        // errStr themselves.
        if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.getInstance().post(resp);
        }
        finish();
    }
}

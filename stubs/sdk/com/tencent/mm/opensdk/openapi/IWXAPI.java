// Stand-in for the WeChat OpenSDK (a sign-in and pay service, not rebuilt): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * This lacks isWXAppInstalled, openWXApp and the SDK's other methods.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    /**
     * Hands the request to WeChat; false when it could not be sent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Passes a response that WeChat sent in this Intent to the handler; false if it holds none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

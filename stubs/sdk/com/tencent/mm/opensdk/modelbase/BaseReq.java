// Stand-in for the WeChat OpenSDK (a sign-in and pay service, not rebuilt): a request from the app to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();
}

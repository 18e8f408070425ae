// Stand-in for the WeChat OpenSDK (a sign-in and pay service, not rebuilt): WeChat's answer to a request, carried in an Intent's extras.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public static final String KEY_TYPE = "wx_command_type";
    private static final String KEY_ERR_CODE = "wx_err_code";
    private static final String KEY_ERR_STR = "wx_err_str";
    private static final String KEY_TRANSACTION = "wx_transaction";
    private static final String KEY_OPEN_ID = "wx_open_id";

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    /**
     * Writes this response into the extras of the Intent that brings it to the app.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
        bundle.putString(KEY_OPEN_ID, openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
        openId = bundle.getString(KEY_OPEN_ID);
    }

    /**
     * Only three codes are defined here; the WeChat OpenSDK's ErrCode also has ERR_COMM,
     * ERR_SENT_FAILED and ERR_UNSUPPORT, among others.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}

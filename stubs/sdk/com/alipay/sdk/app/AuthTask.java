// Stand-in for the Alipay SDK (not served): no Alipay app is here, so every order answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    /** Alipay's status for an order that was not paid. */
    public static final String STATUS_FAILED = "4000";

    public AuthTask(Activity activity) {
    }

    /**
     * Pays or authorises the order: the answer's resultStatus, result and memo.
     */
    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        // Answers 4000 at once, whereas Alipay's AuthTask goes through Alipay first.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not installed");
        return result;
    }
}

// Stand-in for the Getui push SDK (not served): a pass-through message, read from the Intent that delivers it.
package com.igexin.sdk.message;

import android.content.Intent;

public class GTTransmitMessage {
    public static final String EXTRA_APPID = "appid";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_PKG_NAME = "pkgname";
    public static final String EXTRA_CLIENT_ID = "clientid";

    private final Intent intent;

    public GTTransmitMessage(Intent intent) {
        this.intent = intent;
    }

    public String getAppid() {
        return intent.getStringExtra(EXTRA_APPID);
    }

    public String getTaskId() {
        return intent.getStringExtra(EXTRA_TASK_ID);
    }

    public String getMessageId() {
        return intent.getStringExtra(EXTRA_MESSAGE_ID);
    }

    public byte[] getPayload() {
        return intent.getByteArrayExtra(EXTRA_PAYLOAD);
    }

    public String getPkgName() {
        return intent.getStringExtra(EXTRA_PKG_NAME);
    }

    public String getClientId() {
        return intent.getStringExtra(EXTRA_CLIENT_ID);
    }
}

/*
 * Handles callbacks from the push SDK's intent service. Only online-state changes, which are
 * logged, and pass-through messages, which become notifications, do anything. A pass-through
 * payload is parsed as a JSON object whose opt field picks the NotificationHelper method to call,
 * and each call gets the title, content and message id.
 */
package com.ixverix.book.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import d.t.a.notify.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class YMIntentService extends GTIntentService {
    private static final String TAG = "YMIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /**
     * 应用从后台消息点击进入触发回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.d(TAG, "onReceiveOnlineState -> " + (b ? "online" : "offline"));
    }


    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 透传消息回调
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientId = msg.getClientId();
        // A null payload is ignored and no notification is shown.
        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String src = new String(payload);
            try {
                // Malformed JSON throws JSONException, caught below, so the message is dropped
                // after its stack trace is printed.
                JSONObject json = new JSONObject(src);
                // optString returns an empty string for a missing key. A missing or unknown opt
                // therefore matches no branch and shows nothing, and a missing title or content
                // becomes empty text.
                String opt = json.optString("opt");
                String title = json.optString("title");
                String content = json.optString("content");
                if ("main".equals(opt)) {
                    NotificationHelper.showMainNotification(title, content, messageid);
                } else if ("subject".equals(opt)) {
                    String cover = json.optString("cover");
                    String id = json.optString("id");
                    // Subject notifications also carry a cover and an id read from the same
                    // object.
                    NotificationHelper.showSubjectNotification(title, content, cover, id, messageid);
                } else if ("book".equals(opt)) {
                    String bookid = json.optString("bookid");
                    NotificationHelper.showBookDetailNotification(title, content, bookid, messageid);
                } else if ("url".equals(opt)) {
                    String url = json.optString("url");
                    // Here the url is passed before the content, unlike the other calls where
                    // content follows title.
                    NotificationHelper.showWebViewNotification(title, url, content, messageid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

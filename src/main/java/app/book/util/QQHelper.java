/*
 * Builds a QQ chat intent for the service account and starts it from the given context. If no
 * installed app handles the scheme, a toast asks the user to install QQ.
 */
package app.book.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a QQ chat with the app's customer service.
 */
public class QQHelper {

    private static final String SERVICE_QQ = "YOUR_SERVICE_QQ";

    public static void openQQChat(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("请先安装QQ");
        }
    }
}

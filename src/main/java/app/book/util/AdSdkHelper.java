/*
 * Both methods pass straight through to the SDK's static entry points; init builds a config that
 * carries only the app id, and getAdManager adds no caching of its own.
 */
package app.book.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once for the process and hands out its ad manager.
 */
public class AdSdkHelper {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_AD_APP_ID").build());
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}

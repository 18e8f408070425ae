// Stand-in for the Pangle ad SDK (not served): makes the ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config);
    }

    /** Asks for the phone-state and location permissions ads use; ads here need none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}

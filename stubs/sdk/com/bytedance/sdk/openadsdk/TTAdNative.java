// Stand-in for the Pangle ad SDK (not served): loads ads; with no ad server every load ends in onError.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    /** The error code of a load that found no ad. */
    public static final int NO_AD = 20001;

    private final TTAdConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(java.util.List<TTFeedAd> ads);
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        // Posts onError(NO_AD) to the main looper without making any request, so the error arrives
        // only when that looper is turned. Pangle's SDK loads ads from its server instead. The
        // other loads behave the same way.
        handler.post(() -> listener.onError(NO_AD, "no ad for app " + config.appId + ", slot " + adSlot.getCodeId()));
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(java.util.List<TTNativeAd> ads);
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        handler.post(() -> listener.onError(NO_AD, "no ad for app " + config.appId + ", slot " + adSlot.getCodeId()));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        handler.post(() -> listener.onError(NO_AD, "no ad for app " + config.appId + ", slot " + adSlot.getCodeId()));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        handler.post(() -> listener.onError(NO_AD, "no ad for app " + config.appId + ", slot " + adSlot.getCodeId()));
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        handler.post(() -> listener.onError(NO_AD, "no ad for app " + config.appId + ", slot " + adSlot.getCodeId()));
    }
}

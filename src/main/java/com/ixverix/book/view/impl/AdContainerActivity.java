/*
 * Shows a full-screen splash ad from the bytedance ad SDK and closes the activity when the ad ends
 * or fails. loadSplashAd builds an AdSlot and requests the ad with a 3000 ms timeout. On success
 * it places the ad's view in splashContainer. An error, a timeout, a skip or the end of the ad's
 * countdown each call finish(). The container is looked up in initViews from the layout that
 * initContent sets, so both must run before the success callback can show anything.
 */
package com.ixverix.book.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;

import app.base.MvpPresenter;
import app.book.util.AdSdkHelper;
import com.jaeger.library.StatusBarUtil;

public class AdContainerActivity extends MBaseActivity {

    public FrameLayout splashContainer;

    /**
     * Starts this screen from the given activity with no extras, so it needs no input from the
     * caller.
     */
    public static void start(Activity mActivity) {
        Intent goActivity = new Intent(mActivity, AdContainerActivity.class);
        mActivity.startActivity(goActivity);
    }

    private void loadSplashAd() {
        TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(this);
        // Requests a 1080 by 1920 portrait view for the code id set on this slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("csj_saplash_ad", String.valueOf(message));
                // A load error ends the activity, so the user is not left on an empty container.
                finish();
            }

            @Override
            public void onTimeout() {
                Log.e("csj_saplash_ad", "开屏广告请求时间超时");
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("csj_saplash_ad", "开屏广告请求成功");
                // 获取SplashView
                View splashView = ad.getSplashView();
                // The ad is shown only if the SDK returned a view, the container was found and the
                // activity is not already closing; otherwise the activity just finishes.
                if (splashView != null && splashContainer != null && !isFinishing()) {
                    splashContainer.setVisibility(View.VISIBLE);
                    // Clearing first keeps at most one ad view in the container if a view was
                    // added earlier.
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                    Log.e("csj_saplash_ad", "开屏广告请求成功 flContainer");
                } else {
                    finish();
                    Log.e("csj_saplash_ad", "开屏广告请求成功 gotoMainAct");
                }
                // Skipping and the end of the countdown both close the activity; clicks and
                // impressions are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("csj_saplash_ad", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e("csj_saplash_ad", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.e("csj_saplash_ad", "onAdSkip");
                        splashContainer.removeAllViews();
                        splashContainer.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("csj_saplash_ad", "开屏广告倒计时结束");
                        finish();
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void onReady() {

    }

    @Override
    public MvpPresenter createPresenter() {
        // This screen has no MVP logic, so the base class gets no presenter.
        return null;
    }

    @Override
    public void initViews() {
        splashContainer = (FrameLayout) findViewById(R.id.layout_container);
    }

    @Override
    public void initContent() {
        hideActionBar();
        setContentView(R.layout.activity_returninterfacead);
        StatusBarUtil.setTranslucentForImageView(this,0,null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void startSplashAd() {
        // Only starts the request; the ad appears later, when the SDK calls onSplashAdLoad.
        loadSplashAd();
    }
}

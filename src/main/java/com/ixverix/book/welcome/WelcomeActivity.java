/*
 * Splash screen that decides where the app goes after launch. initData reads the stored gender,
 * starts a short animator and subscribes to string events on RxBus. When the animator ends, the
 * user agreement popup may appear. After it closes, or at once if it does not appear, a user
 * without a gender goes to SelectGenderActivity and everyone else triggers an app config fetch.
 * The "appconfig_ready" event then leads decideNextPage either straight to MainActivity or to a
 * splash ad, whose callbacks all end in MainActivity. onDestroy cancels the animator, clears the
 * ad container and disposes the subscription, so late callbacks find nothing to act on.
 */
package com.ixverix.book.welcome;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatDelegate;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.view.impl.SelectGenderActivity;
import com.ixverix.book.widget.AgreementPopupWindow;

import app.base.MvpPresenter;
import app.book.util.AdSdkHelper;
import app.book.util.AppConfigManager;
import app.book.util.DeviceInfo;
import app.book.core.util.RxBus;
import app.book.util.SpUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * 开屏广告页
 */
public class WelcomeActivity extends MBaseActivity{

    /**
     * Serves only as a timer: no shown listener reads its value, and onAnimationEnd drives the
     * next step.
     */
    private ValueAnimator animator;

    private Disposable disposable;

    /**
     * 0 means no gender has been chosen; it is read from the SpUtils key "selected_gender", which
     * defaults to 0.
     */
    private int gender = 0;

    /**
     * Passed to loadSplashAd as the ad request timeout in milliseconds; when it runs out,
     * onTimeout sends the user to the main page.
     */
    private static final int SPLASH_DELAY = 3000;
    private FrameLayout adContainer;

    @Override
    public void initView() {
        adContainer = (FrameLayout) findViewById(R.id.fl_adcontainer);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public void loadData() {

        if(gender != 0){
            animator.start();
        }

    }

    @Override
    public void initData() {
        // The cast assumes the stored value is an int; a missing key yields the default 0.
        gender = (Integer) SpUtils.get(this, "selected_gender", 0);
        animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500);
        // With the 100 ms delay and the 500 ms duration, onAnimationEnd fires about 600 ms after
        // start.
        animator.setStartDelay(100);
        animator.start();
        // The subscription lives until onDestroy and ignores every string except
        // "appconfig_ready". A null config skips the ad decision and goes straight to
        // MainActivity.
        disposable = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if("appconfig_ready".equals(s)){
                    if(AppConfigManager.getInstance().getAppConfig() != null){
                        onConfigReady(WelcomeActivity.this);
                    }else{
                        jumpToMain(WelcomeActivity.this);
                    }
                }
            }
        });
    }

    /**
     * 根据app_config决定是否加载广告及下一步页面
     */
    private void decideNextPage() {
        // The checks run in a fixed order: test mode, then the global switch, then admode2. Only
        // when the global switch is on and admode2 equals "1" is an ad loaded; for example,
        // admode2 "0" leads straight to the main page.
        if(AppConfigManager.isTestMode()) {
            gotoMainActivity();
            return;
        }
        if (!AppConfigManager.getInstance().isGlobalEnabled()) {
            // 全局开关关闭：直接进入主页，不拉取广告
            gotoMainActivity();
            return;
        }

        if (AppConfigManager.getInstance().isGlobalEnabled() && AppConfigManager.getInstance().getAdmode2().equals("1")){
            loadSplashAd();
        }else {
            gotoMainActivity();
        }

    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, com.ixverix.book.main.MainActivity.class);
        startActivity(intent);
        // finish() removes the splash screen, so back from MainActivity does not return here.
        finish();
    }

    /**
     * 加载开屏广告
     */

    private void loadSplashAd() {
        // Every failure path, and a loaded ad that cannot be shown, ends in jumpToMain. A shown ad
        // stays until it is skipped or its countdown ends.
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(this);
        //加载开屏广告
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
                .setImageAcceptedSize(1080, 1920)    //广告期望图片宽高，单位px
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("csj_saplash_ad", String.valueOf(s));
                //开屏广告加载发生错误时的回调
                jumpToMain(WelcomeActivity.this);
            }

            @Override
            public void onTimeout() {
                Log.e("csj_saplash_ad", "开屏广告请求时间超时");
                //开屏广告加载超时回调
                jumpToMain(WelcomeActivity.this);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.e("csj_saplash_ad", "开屏广告请求成功");

                View view = ttSplashAd.getSplashView();
                // adContainer is null after onDestroy, and the activity may already be finishing.
                // In either case the ad view is not added and the user goes to the main page.
                if(view!=null&&getAdContainer(WelcomeActivity.this)!=null&&!isFinishing()) {
                    // Clearing first ensures the container holds only this one splash view.
                    getAdContainer(WelcomeActivity.this).removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    getAdContainer(WelcomeActivity.this).addView(view);
                    Log.e("csj_saplash_ad", "开屏广告请求成功 flContainer");
                }else{
                    jumpToMain(WelcomeActivity.this);
                    Log.e("csj_saplash_ad", "开屏广告请求成功 gotoMainAct");
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.e("csj_saplash_ad", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.e("csj_saplash_ad", "onAdShow");
                    }

                    // Only skipping and the end of the countdown leave the screen; a click or a
                    // show only logs.
                    @Override
                    public void onAdSkip() {
                        jumpToMain(WelcomeActivity.this);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("csj_saplash_ad", "开屏广告倒计时结束");
                        jumpToMain(WelcomeActivity.this);
                    }
                });
            }
        }, SPLASH_DELAY);
    }

    /**
     * These static helpers take the activity explicitly and are what the anonymous callbacks call
     * to reach its private state and methods.
     */
    public static void onConfigReady(WelcomeActivity welcomeActivity) {
        welcomeActivity.decideNextPage();
    }

    public static void jumpToMain(WelcomeActivity welcomeActivity) {
        welcomeActivity.gotoMainActivity();
    }

    public static int getGender(WelcomeActivity welcomeActivity) {
        return welcomeActivity.gender;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending animator from reaching onAnimationEnd and opening the next
        // screen after destruction.
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        if(adContainer!=null) {
            // With the reference gone, a late onSplashAdLoad takes the jumpToMain branch instead
            // of adding a view.
            adContainer = null;
        }
        if(disposable != null){
            // Disposing keeps a late "appconfig_ready" event from calling decideNextPage on a
            // destroyed activity.
            disposable.dispose();
            disposable = null;
        }

    }

    @Override
    public void initLayout() {
        // The night mode is set before setContentView, so the layout inflates with the chosen
        // theme.
        AppCompatDelegate.setDefaultNightMode(DeviceInfo.getNightMode());
        setContentView(R.layout.activity_welcome);
    }

    @NotNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initListener() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // checkShow reports whether the agreement popup appeared. If it did, the next step
            // waits for onDismiss; if not, the same step runs right below, so both branches must
            // stay in step.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 检查是否需要弹出用户协议
                boolean agreementShown = AgreementPopupWindow.checkShow(WelcomeActivity.this, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (getGender(WelcomeActivity.this) == 0) {
                            Intent intent = new Intent(WelcomeActivity.this, SelectGenderActivity.class);
                            intent.putExtra("showBack", false);
                            // The splash screen closes after opening the gender screen, passing
                            // showBack as false. The config path instead keeps the splash screen
                            // open until the "appconfig_ready" event arrives.
                            startActivityWithAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }else{
                            // The result is not read here; the subscription made in initData picks
                            // up the "appconfig_ready" event that continues the flow.
                            AppConfigManager.getInstance().fetchAppConfig();
                        }
                    }
                });

                if (!agreementShown) {
                    if (getGender(WelcomeActivity.this) == 0) {
                        Intent intent = new Intent(WelcomeActivity.this, SelectGenderActivity.class);
                        intent.putExtra("showBack", false);
                        startActivityWithAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }else{
                        AppConfigManager.getInstance().fetchAppConfig();
                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    public static FrameLayout getAdContainer(WelcomeActivity welcomeActivity) {
        return welcomeActivity.adContainer;
    }
}

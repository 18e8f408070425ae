/*
 * Runs the book reader screen: it takes a book from the launching intent, gets a PageLoader from
 * the PageView and loads the chapter list, from the local store for collected books or through the
 * presenter otherwise. Presenter callbacks (onChaptersReceived, onChapterUpdated, onLoadFinished)
 * feed chapters into pageController, and its page-change listener keeps the catalogue drawer and
 * the page seek bar in step. A Handler runs the timed ad loop, a receiver passes battery and clock
 * ticks to the loader, and a content observer follows system brightness between onStart and
 * onStop. A full-page ad overlay opens on an RxBus event, and a rewarded video hides it by
 * clearing adEnabled. initViews needs bookBean from initData, and bindListeners needs
 * pageController and settingDialog from initViews.
 */
package com.ixverix.book.readbook;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.google.android.material.appbar.AppBarLayout;
import com.ixverix.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.login.LoginActivity;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.LoginInfoEntity;
import com.ixverix.book.readbook.base.BaseMVPActivity;
import com.ixverix.book.readbook.ui.ReadSettingDialog;
import com.ixverix.book.readbook.view.PageView;
import com.ixverix.book.view.impl.FeedBackActivity;

import app.book.core.pay.purchase.ChapterBuyHelper;
import app.book.core.pay.purchase.PurchaseCallback;
import d.t.a.reader.Listener;
import d.t.a.reader.ReadPresenter;
import app.book.core.read.adapter.CatalogAdapter;
import app.book.db.CollBookManager;
import app.book.core.reader.db.ReadSettingManager;
import app.book.read.CacheDownloadDialog;
import app.book.core.read.bean.ChapterItem;
import app.book.core.reader.page.PageLoader;
import app.book.core.reader.contract.ReadContract;
import app.book.util.AdSdkHelper;
import app.book.util.AppConfigManager;
import app.book.core.util.BrightnessUtils;
import app.book.core.util.RxUtils;
import app.book.util.SpUtils;
import app.book.util.StringUtils;
import app.book.util.SystemUiHelper;
import app.book.util.TimeUtil;
import app.book.util.ToastUtil;
import app.book.util.ViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, so loading results arrive here as callbacks and are forwarded to
 * pageController and the catalogue adapter rather than handled by the presenter itself.
 */
public class ReadActivity extends BaseMVPActivity<ReadContract.Presenter> implements ReadContract.View, Listener {

    private static final String TAG = "ReadActivity";
    /**
     * Checked in onActivityResult; a result with this code makes the activity re-read the
     * full-screen setting and re-apply the navigation bar and bottom menu margin.
     */
    public static final int REQUEST_CODE_SETTING = 1; //设置
    /**
     * The extra must hold a Serializable CollBookBean; when it is absent initData shows an error
     * toast and finishes the activity.
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book"; //拿到的小说的实体类
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";//判断是否收藏
    //handler msg
    private static final int MSG_CATEGORY = 1;
    /**
     * Posted by onChapterUpdated while the loader is still in its loading state; the handler
     * answers it by reopening the current chapter.
     */
    private static final int MSG_REFRESH = 2;
    /**
     * First posted 2000 ms after loadBook when the global config allows ads, then the handler
     * re-posts it to itself on every run.
     */
    private static final int MSG_AD_CHECK = 110;
    /**
     * Its case only refreshes adEnabled and re-posts the same message, so once started it repeats
     * every twenty minutes until the queue is cleared in onDestroy.
     */
    private static final int MSG_AD_TIMER = 666;
    /**
     * Passed to showNativeAd to pick the page_ad layout placed in flPageADCenter; every other type
     * value takes the native_ad layout placed in flContainer.
     */
    private static final int AD_TYPE_PAGE = 120;
    private static final int AD_TYPE_NATIVE = 122;


    /**
     * Holds the native banner loaded by the MSG_AD_CHECK loop; hideAdAndEnableReading sets it to
     * GONE together with the page overlay.
     */
    @BindView(R.id.fl_adcontainer)
    public FrameLayout flContainer;

    @BindView(R.id.read_dl_slide)
    public DrawerLayout mDlSlide;
    @BindView(R.id.read_pv_page)
    public PageView mPvPage;
    @BindView(R.id.read_abl_top_menu)
    public AppBarLayout mAblTopMenu;
    @BindView(R.id.read_ll_bottom_menu)
    public LinearLayout mLlBottomMenu;
    @BindView(R.id.read_tv_page_tip)
    public TextView mTvPageTip;
    @BindView(R.id.read_sb_chapter_progress)
    public SeekBar mSbChapterProgress;
    @BindView(R.id.read_tv_category)
    public TextView mTvCategory;
    @BindView(R.id.read_tv_night_mode)
    public TextView mTvNightMode;
    @BindView(R.id.read_tv_setting)
    public TextView mTvSetting;
    @BindView(R.id.read_tv_pre_chapter)
    public TextView mTvPreChapter;
    @BindView(R.id.read_tv_next_chapter)
    public TextView mTvNextChapter;
    @BindView(R.id.read_iv_category)
    public ListView mLvCategory;
    @BindView(R.id.read_tv_brief)
    public TextView mTvBrief;
    @BindView(R.id.read_tv_community)
    public TextView mTvCommunity;
    @BindView(R.id.read_book_cache_download)
    public TextView readBookCacheDownload;
    @BindView(R.id.iv_back)
    public View backView;
    /**
     * Full-page ad overlay shown by showAdActivity and also handed to pageController as its ad
     * container; its click listener dismisses it, so the dislike callback and the reward close
     * call performClick on it to close the overlay.
     */
    @BindView(R.id.fl_page_ad)
    public FrameLayout flCenterAD;
    /**
     * Receives both the express ad view from bindExpressAd and the page-type native ad; it is
     * emptied when the overlay is clicked away or an express ad fails to load.
     */
    @BindView(R.id.fl_page_ad_center)
    public FrameLayout flPageADCenter;
    /**
     * Loading text shown when the overlay opens and hidden once an ad view is placed in
     * flPageADCenter.
     */
    @BindView(R.id.tv_loading)
    public TextView tvADLoading;
    /**
     * Tapping it requests a rewarded video; a verified reward turns ads off and hides the overlay.
     */
    @BindView(R.id.tv_page_ad_video)
    public View rewardView;
    /**
     * Shows the name of the chapter the overlay is covering, read from the catalogue at the
     * current chapter position.
     */
    @BindView(R.id.tv_ad_chapter)
    public TextView tvAdChapter;

    //阅读器相关
    private PageLoader pageController;
    //动画
    private Animation slideTopInAnim;
    /**
     * The four slide animations are loaded lazily by initAnimations, which uses slideTopInAnim
     * alone as the already-loaded marker.
     */
    private Animation slideTopOutAnim;
    private Animation slideBottomInAnim;
    private Animation slideBottomOutAnim;

    /**
     * Adapter of the catalogue drawer list; it gets its chapters from onCategoryFinish and its
     * highlighted chapter from onChapterChange and the chapter skip buttons.
     */
    private CatalogAdapter chapterAdapter;
    /**
     * Built in initViews with pageController; the brightness observer also reads isBrightnessAuto
     * from it to decide whether to react.
     */
    private ReadSettingDialog settingDialog;//dialog  设置

    /**
     * Taken from EXTRA_COLL_BOOK; its local, update and chapter fields drive loading and the
     * add-to-shelf prompt.
     */
    private CollBookBean bookBean;
    /**
     * String form of the book id, used for local chapter queries, presenter chapter requests and
     * the cache dialog.
     */
    private String bookId;

    /**
     * Screen-dim wake lock that keeps the screen on while reading; acquired in onResume and
     * released in onPause so each acquire has one release.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Observed so a switch between manual and automatic system brightness reaches
     * brightnessObserver.
     */
    private final Uri brightnessModeUri = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);

    private final Uri brightnessUri = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS);

    /**
     * Addressed by its settings key string rather than a Settings constant; changes under it are
     * handled only while the system is in automatic brightness mode.
     */
    private final Uri autoBrightnessAdjUri = Settings.System
            .getUriFor("screen_auto_brightness_adj");

    /**
     * Starts from EXTRA_IS_COLLECTED; it chooses local versus presenter loading, is passed to
     * saveRecord on pause, and is set by the add-to-shelf dialog.
     */
    private boolean collected = false;
    //是否黑夜模式
    private boolean nightMode = false;
    /**
     * Copy of the full-screen setting; when true, hiding and showing the system UI also hides and
     * shows the navigation bar. onActivityResult refreshes it.
     */
    private boolean systemBarsAdjusted = false;
    /**
     * Keeps register and unregister paired across repeated onStart and onStop calls, so the
     * observer is never added twice or removed when absent.
     */
    private boolean brightnessObserverRegistered = false;

    /**
     * Chapter index from the "jump" extra; -1 means no jump. bindListeners applies it once and
     * resets it to -1.
     */
    private int jumpChapter = -1;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Set when a rewarded video loads and cleared right after it is shown, so a cached ad is
     * played only once.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Creative button of the native ad view bound most recently; downloadListener writes download
     * progress into it, and showNativeAd drops the old reference before binding a new view.
     */
    private Button creativeButton;
    private boolean rewardCached = false;
    /**
     * Turned on by the first active download callback of a rewarded or express ad and turned off
     * again by the rewarded ad's idle callback.
     */
    private boolean adDownloading = false;
    private CacheDownloadDialog cacheDialog;
    /**
     * True while ads may be shown. It is refreshed from TimeUtil.isAdTimeExpired by initData and
     * the handler loop, and set false after a verified reward or when the global config disables
     * ads.
     */
    private boolean adEnabled = true;

    //Handler
    private final Handler messageHandler = new Handler() {
        // The Handler is built without a looper during construction, so it uses the main thread's
        // looper and every case below may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CATEGORY:
                    Log.e("RRRRRR", "WHAT_CATEGORY " + MSG_CATEGORY);
                    // Scrolls the catalogue list so the chapter being read is at the selection.
                    mLvCategory.setSelection(pageController.getChapterPos());
                    break;
                case MSG_REFRESH:
                    //刷新
                    pageController.openChapter();
                    break;
                case MSG_AD_CHECK:
                    // Re-read on every cycle so that a reward period ending mid-session turns ads
                    // back on without reopening the book.
                    adEnabled = TimeUtil.isAdTimeExpired();
                    if (adEnabled) {
                        loadNativeAd("945795516", AD_TYPE_NATIVE);
                    }
                    // 20 * 6 * 1000 = 120,000 ms, a two-minute period. The message is re-posted
                    // whether or not an ad was requested, so the check keeps running while ads are
                    // off.
                    messageHandler.sendEmptyMessageDelayed(MSG_AD_CHECK, 20 * 6 * 1000);
                    break;
                case MSG_AD_TIMER:
                    adEnabled = TimeUtil.isAdTimeExpired();
                    // 20 * 60 * 1000 = 1,200,000 ms, so this loop re-checks the ad flag every
                    // twenty minutes.
                    messageHandler.sendEmptyMessageDelayed(MSG_AD_TIMER, 20 * 60 * 1000);
                    break;
            }
        }
    };

    /**
     * Registered in initViews for both battery and clock actions and unregistered in onDestroy;
     * each action refreshes a different part of the page display.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The raw "level" extra is passed on as is, without dividing by the battery scale;
                // a missing extra gives 0.
                int currLevel = intent.getIntExtra("level", 0);
                pageController.updateBattery(currLevel);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // ACTION_TIME_TICK arrives once a minute, so the page clock refreshes on each
                // minute change.
                pageController.updateTime();
            }
        }
    };

    /**
     * The Handler is created on the main thread, so onChange runs there and can call the
     * brightness helpers safely.
     */
    private final ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Routes the single-argument callback to the two-argument one with a null uri; null
            // equals none of the three URIs, so such calls end in the final log branch.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes made by this observer itself, and all changes while the reader is not set to
            // follow automatic brightness, are ignored.
            if (selfChange == true || settingDialog.isBrightnessAuto() == false) {
                return;
            }

            if (brightnessModeUri.equals(uri)) {
                Log.d(TAG, "亮度模式改变");
            } else if (brightnessUri.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this,
                        BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else if (autoBrightnessAdjUri.equals(uri)
                    && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为自动模式 值改变");
                BrightnessUtils.setDefaultBrightness(ReadActivity.this);
            } else {
                Log.d(TAG, "亮度调整 其他");
            }
        }
    };

    /**
     * Shared by every download-type native ad bound in bindNativeAdView; it always writes to
     * creativeButton, which points at the latest ad's button.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (creativeButton != null) {
                // A total of zero or less shows 0 percent, which also keeps the division below
                // from dividing by zero.
                if (totalBytes <= 0L) {
                    creativeButton.setText("下载中 percent: " + 0);
                } else {
                    // Multiplying before dividing keeps long integer precision: 3,000,000 of
                    // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25 percent, where dividing
                    // first would give 0.
                    creativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (creativeButton != null) {
                if (totalBytes <= 0L) {
                    creativeButton.setText("下载暂停 percent: " + 0);
                } else {
                    creativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (creativeButton != null) {
                creativeButton.setText("重新下载");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (creativeButton != null) {
                creativeButton.setText("点击安装");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (creativeButton != null) {
                creativeButton.setText("点击打开");
            }
        }

        @Override
        public void onIdle() {
            if (creativeButton != null) {
                creativeButton.setText("开始下载");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getSerializableExtra returns null when the extra is missing, which the check below
        // handles.
        bookBean = (CollBookBean) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        collected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        //判断是否是黑夜模式
        boolean night = YMApplication.nightMode;
        // The app-wide night flag takes priority; only when it is off is the reader's own stored
        // setting used.
        if (night) {
            nightMode = night;
        } else {
            nightMode = ReadSettingManager.getInstance().isNightMode();
        }
        systemBarsAdjusted = ReadSettingManager.getInstance().isFullScreen();
        // The "jump" extra asks to open a given chapter; bindListeners consumes it once the loader
        // exists.
        jumpChapter = getIntent().getIntExtra("jump", -1);
        // Finishing here returns before bookId and adEnabled are set, so nothing after this point
        // runs for a missing book.
        if (bookBean == null) {
            Toast.makeText(this, "获取书籍信息出错!请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        bookId = bookBean.getId() + "";
        // Seeds the ad flag before the first timed check in the handler runs.
        adEnabled = TimeUtil.isAdTimeExpired();
        // Stores the time the book was opened under "read_time" in shared preferences.
        SpUtils.put(YMApplication.getApplicationInstance(), "read_time",  System.currentTimeMillis());
    }

    @Override
    public void initViews() {
        super.initViews();

        // Applies a software layer only for API levels 11 through 17, from HONEYCOMB up to but not
        // including JELLY_BEAN_MR2.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //初始化PageView
        pageController = mPvPage.getPageLoader(bookBean);
        // The loader gets the overlay container here, so it must be bound by ButterKnife before
        // initViews runs.
        pageController.setAdContainer(flCenterAD);
        // 关闭滑动菜单
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Keeps the drawer from taking focus in touch mode; together with the closed lock mode, it
        // opens only through openDrawer calls.
        mDlSlide.setFocusableInTouchMode(false);

        // Created after pageController because the dialog applies reading settings through it.
        settingDialog = new ReadSettingDialog(this, pageController);

        initCategory();

        //夜间模式按钮的状态
        boolean night = YMApplication.nightMode;
        if (night) {
            pageController.setNightMode(night);
        } else {
            pageController.setNightMode(nightMode);
        }

        // The button names the mode it switches to, so night mode shows the day label and icon and
        // day mode shows the night ones.
        updateNightModeText();

        //电池状态已经时间更新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registration instead of waiting for the next change.
        registerReceiver(timeTickReceiver, filter);

        //设置初始屏幕亮度
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(this);
        } else {
            BrightnessUtils.setBrightness(this,
                    ReadSettingManager.getInstance().getBrightness());
        }

        // The wake lock is only created here; onResume acquires it and onPause releases it.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 防止在阅读的时候，手机锁屏
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "ireader:keep bright");

        // Posting to the page view delays hiding the system bars until queued UI work, such as the
        // first layout, has run.
        mPvPage.post(this::hideSystemUiDelayed);

        // 设置TopMenu的高度
        setTopMenuPadding();

        // 设置底部栏的margin
        updateBottomMenuMargin();
        cacheDialog = new CacheDownloadDialog(this);
        cacheDialog.setBookId(bookId);
        cacheDialog.setOnDownload(() -> {
            // Requests every chapter not yet cached, from index 0 up to the catalogue size, so the
            // whole book is downloaded.
            pageController.requestUncached(0, pageController.getChapterCategory().size());
            ToastUtil.showToast("开始缓存全本");
        });
        // adNative is created here and used by all three ad loaders, so none of them may run
        // before initViews.
        adNative = AdSdkHelper.getAdManager().createAdNative(this);
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
    }


    @Override
    public ReadContract.Presenter createPresenter() {
        return new ReadPresenter();
    }

    @Override
    public void loadBook() {
        super.loadBook();
        try {
            // Collected books read chapters from the local store as an Rx single whose result or
            // error goes to onChaptersLoaded; other books are fetched by the presenter.
            if (collected) {
                addDisposable(CollBookManager.getInstance()
                        .getBookChapters(bookId)
                        .compose(RxUtils::toSimpleSingle)
                        .subscribe((list, throwable) -> onChaptersLoaded(list, throwable)));
            } else {
                mPresenter.loadCategory(bookBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图书解析错误,请联系管理员", Toast.LENGTH_LONG).show();
        }
        // The ad loop starts only when the global config allows ads; otherwise adEnabled is
        // cleared so showAdActivity skips the overlay and just hides it.
        if (AppConfigManager.getInstance().isGlobalEnabled()) {
            messageHandler.sendEmptyMessageDelayed(MSG_AD_CHECK, 2000);
        } else {
            adEnabled = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after super.onCreate, and RxBus registration lets the @Subscribe
        // methods below receive the ad and login events.
        ButterKnife.bind(this);
        RxBus.get().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(timeTickReceiver);
        RxBus.get().unregister(this);
        // 移除所有消息
        messageHandler.removeMessages(MSG_CATEGORY);
        messageHandler.removeMessages(MSG_REFRESH);
        // The book is closed before the reference is dropped; later lifecycle callbacks that use
        // pageController must not run after this.
        pageController.closeBook();
        pageController = null;
        // Clears every queued message, including the self-reposting ad loops. It runs in the same
        // main-thread call as the nulling above, so no queued message can run with pageController
        // null.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Uses the book name from the intent as the toolbar title.
        toolbar.setTitle(bookBean.getName());
        SystemUiHelper.setTransparentStatusBar(this);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The listener is how the loader reports back; it fills the catalogue, sizes the seek bar
        // and asks the presenter for chapter content.
        pageController.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {

            @Override
            public void onCategoryFinish(List<ChapterItem> chapters) {
                // Each title is passed through StringUtils.convertText before reaching the
                // adapter, changing the chapter objects themselves.
                for (ChapterItem chapter : chapters) {
                    chapter
                            .setTitle(StringUtils.convertText(chapter.getTitle(),
                                    mPvPage.getContext()));
                }
                chapterAdapter.setData(chapters);
            }

            @Override
            public void onPageCountChange(int size) {
                if (mSbChapterProgress == null) {
                    return;
                }
                // The seek bar runs over page indexes, so max is size - 1: 12 pages give 0..11,
                // and 0 pages clamp to 0 instead of -1.
                mSbChapterProgress.setMax(Math.max(0, size - 1));
                mSbChapterProgress.setProgress(0);

                // 加载中(1)和出错(3)时不能拖动
                mSbChapterProgress
                        .setEnabled(pageController.getPageStatus() != PageLoader.STATUS_LOADING
                                && pageController.getPageStatus() != PageLoader.STATUS_ERROR);
            }

            @Override
            public void onPageChange(final int pos) {
                if (mSbChapterProgress != null) {
                    // The progress update is queued on the seek bar's thread rather than set in
                    // the callback.
                    mSbChapterProgress.post(new Runnable() {
                        @Override
                        public void run() {
                            mSbChapterProgress.setProgress(pos);
                        }
                    });
                }
            }

            @Override
            public void requestChapters(List<ChapterItem> requestChapters) {
                // The presenter loads content for the requested chapters, and the tip is hidden
                // because the page position is about to change.
                mPresenter.loadChapter(bookId, requestChapters);
                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onChapterChange(int currentChapter) {
                chapterAdapter.setCurrentChapter(currentChapter);
            }
        });

        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    // Shows a 1-based page counter while the bottom menu is open: progress 4 with
                    // max 11 reads "5/12".
                    mTvPageTip.setText((progress + 1) + "/"
                            + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = mSbChapterProgress.getProgress();

                // A jump happens only when the thumb ends on a page other than the current one.
                if (progress != pageController.getPagePos()) {
                    pageController.skipToPage(progress);
                }
                mTvPageTip.setVisibility(View.GONE);
            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // Returns false when this touch only closed the menu or the settings dialog, and
                // true when nothing was open.
                return !closeMenuOrSettings();
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }

            // A tap in the center area shows or hides the menus, hiding the system bars again when
            // closing.
            @Override
            public void center() {
                //中间
                ReadActivity.this.toggleMenu(true);
            }

            @Override
            public void cancel() {
                //点击取消
            }
        });

        mLvCategory.setOnItemClickListener((parent, view, position, id) -> onChapterItemClick(parent, view, position, id));

        mTvCategory.setOnClickListener(view -> onCategoryClick(view));

        mTvSetting.setOnClickListener(view -> onSettingClick(view));

        mTvPreChapter.setOnClickListener(view -> onPreChapterClick(view));

        mTvNextChapter.setOnClickListener(view -> onNextChapterClick(view));

        mTvNightMode.setOnClickListener(view -> onNightModeClick(view));

        mTvBrief.setOnClickListener(view -> {
        });

        mTvCommunity.setOnClickListener(view -> onCommunityClick(view));

        // The system bars are hidden again when the settings dialog closes, as onSettingClick left
        // them visible.
        settingDialog.setOnDismissListener(di -> onSettingDismiss(di));

        readBookCacheDownload.setOnClickListener(view -> onCacheDownloadClick(view));

        backView.setOnClickListener(view -> onBackClick(view));
        // The requested chapter is opened once and the field reset to -1, so later calls to
        // bindListeners cannot jump again.
        if (jumpChapter != -1) {
            mDlSlide.closeDrawer(Gravity.START);
            pageController.skipToChapter(jumpChapter);
            jumpChapter = -1;
        }
    }

    // 夜间 白天切换文本
    private void updateNightModeText() {
        if (nightMode) {
            mTvNightMode.setText("日间");
            Drawable drawable = ContextCompat.getDrawable(this,
                    R.mipmap.ic_read_menu_morning);
            mTvNightMode
                    .setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            mTvNightMode.setText("夜间");
            Drawable drawable = ContextCompat.getDrawable(this,
                    R.mipmap.ic_read_menu_night);
            mTvNightMode
                    .setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    private void initAnimations() {
        // Animations are loaded once; every later call returns at once.
        if (slideTopInAnim != null) {
            return;
        }
        slideTopInAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_top_in);
        slideTopOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_top_out);

        slideBottomInAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_bottom_in);
        slideBottomOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_bottom_out);

        // Only the hiding animations get a fixed 200 ms duration; the showing ones keep their
        // resource durations.
        slideTopOutAnim.setDuration(200);
        slideBottomOutAnim.setDuration(200);

    }

    private void setTopMenuPadding() {
        // 设置TopMenu的PaddingTop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ViewSizeUtils.getStatusBarHeight(), 0, 0);
        }
    }

    private void updateBottomMenuMargin() {
        if (ReadSettingManager.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu
                    .getLayoutParams();
            params.bottomMargin = ViewSizeUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu
                    .getLayoutParams();
            params.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(params);
        }
    }

    /**
     * Always hides the status bar; the navigation bar is hidden too only when the full-screen copy
     * is set.
     */
    private void hideSystemBars() {
        SystemUiHelper.setImmersiveFullscreen(this);
        if (systemBarsAdjusted) {
            SystemUiHelper.setImmersiveNavigation(this);
        }
    }

    /**
     * Closes at most one thing per touch, the top menu first, then the settings dialog; the drawer
     * is not checked.
     */
    private boolean closeMenuOrSettings() {
        hideSystemBars();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //隐藏
            toggleMenu(true);
            return true;
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A visible menu is hidden only outside full-screen; in full-screen a back press falls
        // through to the add-to-shelf prompt.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //非全屏下隐藏菜单，全屏下弹窗加入书架
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
            return;
        }
        //弹窗加入书架
        showAddShelfDialog();
    }

    //隐藏或者显示其他配置弹窗
    private void toggleMenu(boolean hideStatusBar) {
        // Loads the animations on first use.
        initAnimations();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(slideTopOutAnim);
            mLlBottomMenu.startAnimation(slideBottomOutAnim);

            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            // The page tip belongs to the menu, so it is hidden with it.
            mTvPageTip.setVisibility(View.GONE);

            // 隐藏的时候判断是否隐藏StatusBar
            if (hideStatusBar) {
                hideSystemBars();
            }
        } else {
            // The menus are made visible before their animations start, so the slide-in is drawn.
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);

            mAblTopMenu.startAnimation(slideTopInAnim);
            mLlBottomMenu.startAnimation(slideBottomInAnim);

            showSystemUi();
        }
    }

    /**
     * Always shows the status bar; the navigation bar comes back only in full-screen mode, the
     * only mode that hid it.
     */
    private void showSystemUi() {
        //显示状态栏，全屏时再显示虚拟按键
        SystemUiHelper.clearFullscreen(this);
        if (systemBarsAdjusted) {
            SystemUiHelper.clearHideNavigation(this);
        }
    }

    /**
     * Delegates to hideSystemBars; the delay comes from posting it in initViews.
     */
    private void hideSystemUiDelayed() {
        hideSystemBars();
    }

    private void initCategory() {
        //初始化
        chapterAdapter = new CatalogAdapter();
        // Fast scroll helps move through long catalogues.
        mLvCategory.setAdapter(chapterAdapter);
        mLvCategory.setFastScrollEnabled(true);
    }

    private void loadNativeAd(String codeId, final int type) {
        // Asks for one native ad with the given code id and sizes; the result is shown only after
        // it renders.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(600, 90)
                .supportRenderControl()
                .setExpressViewAcceptedSize(100, 90)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("RRRRRR", "loadNativeAd onError" + code + "  message= "+message );
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad in the list is used; a null first entry ends the callback.
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeAd ad = ads.get(0);
                // showNativeAd runs only after a successful render, so a render failure shows
                // nothing.
                ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                        showNativeAd(ad, type);
                    }
                });
                ad.render();
            }
        });
    }

    private void loadNativeExpressAd(String codeId, final int type) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(0, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error clears the page ad area so no old ad stays behind.
                flPageADCenter.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The listener is bound before render so its render-success callback can place the
                // view in flPageADCenter.
                expressAd = ads.get(0);
                bindExpressAd(expressAd);
                expressAd.render();
            }
        });
    }


    private void loadRewardVideoAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                // Cleared on each load; onRewardVideoCached sets it again before playing.
                rewardCached = false;
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        //获得免广告特权，关闭后关闭广告，显示正文
                        if (!adEnabled) {
                            flCenterAD.performClick();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                        Toast.makeText(ReadActivity.this, "您已获得20分钟阅读免广告特权!", Toast.LENGTH_SHORT).show();
                        // Records the reward time under "aT" in preferences, then turns ads off
                        // and hides the overlay at once.
                        SpUtils.put(ReadActivity.this, "aT", System.currentTimeMillis());
                        adEnabled = false;
                        hideAdAndEnableReading();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        adDownloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!adDownloading) {
                            adDownloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                rewardCached = true;
                // The video plays as soon as it is cached; the reference is cleared afterwards so
                // the same ad is not shown twice.
                if (rewardVideoAd != null && rewardCached) {
                    //展示广告，并传入广告展示的场景
                    rewardVideoAd.showRewardVideoAd(ReadActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "read_page");
                    rewardVideoAd = null;
                }
            }

        });
    }

    /**
     * Inflates the layout for the ad type, places it in its container and binds the ad data to it.
     */
    private void showNativeAd(TTNativeAd ad, int type) {
        View view;

        if (type == AD_TYPE_PAGE) {
            view = LayoutInflater.from(ReadActivity.this).inflate(R.layout.page_ad, flPageADCenter, false);
        } else {
            view = LayoutInflater.from(ReadActivity.this).inflate(R.layout.native_ad, flContainer, false);
        }
        if (view == null) {
            return;
        }
        // Drops the previous ad's button so download progress is written only to the button of the
        // view being bound.
        if (creativeButton != null) {
            creativeButton = null;
        }
        // Page-type ads replace the loading text and any earlier content in the overlay center;
        // other ads replace the content of the banner container.
        if (type == AD_TYPE_PAGE) {
            //渲染自渲染view到容器中
            if (flPageADCenter != null) {
                tvADLoading.setVisibility(View.GONE);
                flPageADCenter.removeAllViews();
                flPageADCenter.addView(view);
                flPageADCenter.setVisibility(View.VISIBLE);
            }
        } else {
            //渲染自渲染view到容器中
            if (flPageADCenter != null) {
                flContainer.removeAllViews();
                flContainer.addView(view);
                flContainer.setVisibility(View.VISIBLE);
            }
        }

        if (type == AD_TYPE_PAGE) {
            bindNativeAdView(view, ad, flPageADCenter);
        } else {
            bindNativeAdView(view, ad, flContainer);
        }
    }

    /**
     * Fills the inflated ad view and registers it with the SDK: the whole view counts as the click
     * area, the creative button separately, and anchor is hidden when a dislike reason is chosen.
     */
    private void bindNativeAdView(View view, TTNativeAd ad, final View anchor) {
        TextView title = view.findViewById(R.id.tv_native_ad_title);
        title.setText(ad.getTitle());
        TextView desc = view.findViewById(R.id.tv_native_ad_desc);
        desc.setText(ad.getDescription());
        ImageView dislike = (ImageView) view.findViewById(R.id.img_native_dislike);
        bindDislike(ad, dislike, anchor);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(view);
        List<View> imageViewList = new ArrayList<>();
        // Only the first image is loaded, and only when the SDK marks it valid.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = view.findViewById(R.id.iv_native_image);
                imageViewList.add(imageView);
                Glide.with(this).load(image.getImageUrl()).into(imageView);
            }
        }
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView iconView = view.findViewById(R.id.iv_native_icon);
            DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build();
            // The icon is loaded with a cross-fade so it does not pop in once the request
            // finishes.
            Glide.with(this).load(icon.getImageUrl()).transition(DrawableTransitionOptions.with(options)).into(iconView);
        }
        creativeButton = view.findViewById(R.id.btn_native_creative);
        int interactionType = ad.getInteractionType();
        // Download-type ads get the shared progress listener and this activity as host; browser,
        // dial and landing-page types need nothing more; any other type shows a warning toast.
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                ad.setActivityForDownloadApp(this);
                ad.setDownloadListener(downloadListener);
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_DIAL:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                break;
            default:
                Toast.makeText(this, "交互类型异常", Toast.LENGTH_SHORT).show();
        }
        List<View> creativeViewList = new ArrayList<>();
        ImageView logo = view.findViewById(R.id.iv_native_ad_logo);
        logo.setImageBitmap(ad.getAdLogo());
        logo.setVisibility(View.VISIBLE);
        creativeViewList.add(creativeButton);
        // Registers image, click, creative and dislike views so the SDK handles their clicks and
        // impressions.
        ad.registerViewForInteraction((ViewGroup) view,
                imageViewList,
                clickViewList,
                creativeViewList,
                dislike,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Log.e("RRRRRR", "广告" + ad.getTitle() + "被点击");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Log.e("RRRRRR", "广告" + ad.getTitle() + "被创意按钮被点击");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                    }
                });
    }

    /**
     * Places the rendered express ad in the page overlay, replacing the loading text; download
     * tracking is added only for download-type ads.
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                flPageADCenter.removeAllViews();
                flPageADCenter.addView(view);
                tvADLoading.setVisibility(View.GONE);
            }
        });
        // Ads that are not downloads return here and get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD)
            return;
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!adDownloading) {
                    // Only the flag changes; the express ad shows no download progress in the UI.
                    adDownloading = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Local books, books already on the shelf and books without chapters leave at once; the others
     * get an add-to-shelf prompt first.
     */
    private void showAddShelfDialog() {
        if (bookBean.isLocal() ||
                collected ||
                bookBean.getChapters() == null ||
                bookBean.getChapters().isEmpty()) {
            callSuperBackPressed();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("加入书架")
                .setMessage("喜欢本书就加入书架吧")
                .setPositiveButton("确定", (di, i) -> {
                    // Accepting marks the book collected, stamps the last-read time and saves it,
                    // then leaves.
                    collected = true;
                    bookBean.setIsColleced(true);
                    // The quoted space in the pattern is a literal, giving a time such as
                    // 2000-01-01 08:30:00.
                    bookBean.setLastRead(StringUtils
                            .formatDate(System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss"));
                    CollBookManager.getInstance().saveCollBook(bookBean);
                    callSuperBackPressed();
                })
                .setNegativeButton("取消", (di, i) -> {
                    // Declining still records the last-read time, but with updateCollBook instead
                    // of saveCollBook, and leaves.
                    collected = false;
                    bookBean.setLastRead(StringUtils
                            .formatDate(System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss"));
                    bookBean.setIsColleced(collected);
                    CollBookManager.getInstance().updateCollBook(bookBean);
                    callSuperBackPressed();
                })
                .create();
        // The dialog is shown before its buttons are styled, since AlertDialog creates its buttons
        // only when shown.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Gives the dialog lambdas the activity's default back behavior, skipping this class's
     * onBackPressed, which would show the prompt again.
     */
    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d(TAG, "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
    }

    /**
     * Choosing a dislike reason hides the ad's container and runs the overlay's click listener;
     * the dislike icon opens the SDK dialog only when one was given.
     */
    private void bindDislike(TTNativeAd ad, View dislike, final View anchor) {
        final TTAdDislike dislikeDialog = ad.getDislikeDialog(this);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    anchor.setVisibility(View.GONE);
                    flCenterAD.performClick();
                }

                @Override
                public void onCancel() {


                }

                @Override
                public void onRefuse() {


                }
            });
        }
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    /**
     * When volume page-turning is on, the volume keys turn pages and return the loader's result;
     * otherwise they fall through to normal volume handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean volumeFlip = ReadSettingManager.getInstance().isVolumeTurnPage();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumeFlip) {
                    return pageController.skipToPrePage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumeFlip) {
                    return pageController.skipToNextPage();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Every result re-applies immersive full-screen, as returning from another screen can show
        // the system bars.
        super.onActivityResult(requestCode, resultCode, data);
        SystemUiHelper.setImmersiveFullscreen(this);
        if (requestCode == REQUEST_CODE_SETTING) {

            // The full-screen setting may have changed in the settings screen, so it is read
            // again.
            boolean fullScreen = ReadSettingManager.getInstance().isFullScreen();
            // The bottom menu margin is recomputed only when the setting actually changed.
            if (systemBarsAdjusted != fullScreen) {
                systemBarsAdjusted = fullScreen;
                updateBottomMenuMargin();
            }

            // Hides or shows the navigation bar to match the new setting.
            if (systemBarsAdjusted) {
                SystemUiHelper.setImmersiveNavigation(this);
            } else {
                SystemUiHelper.clearImmersiveNavigation(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is active only while the activity is started; onStop removes it.
        registerBrightnessObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the release in onPause.
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
        // The reading position is saved on every pause, with the shelf state so the record is kept
        // for collected books.
        pageController.saveRecord(collected);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBrightnessObserver();
    }

    private void registerBrightnessObserver() {
        try {
            if (brightnessObserver != null && !brightnessObserverRegistered) {
                ContentResolver resolver = getContentResolver();
                // Removing the observer first means the three registrations below add it once per
                // URI, never twice.
                resolver.unregisterContentObserver(brightnessObserver);
                resolver.registerContentObserver(brightnessModeUri, false,
                        brightnessObserver);
                resolver.registerContentObserver(brightnessUri, false,
                        brightnessObserver);
                resolver.registerContentObserver(autoBrightnessAdjUri, false,
                        brightnessObserver);
                brightnessObserverRegistered = true;
            }
        } catch (Throwable tr) {
            // A failure is logged and the flag stays false, so the next onStart tries again.
            Log.e(TAG, "register mBrightObserver error! " + tr);
        }
    }

    private void unregisterBrightnessObserver() {
        try {
            // Unregistering removes the observer from all three URIs in one call.
            if (brightnessObserver != null && brightnessObserverRegistered) {
                ContentResolver resolver = getContentResolver();
                resolver.unregisterContentObserver(brightnessObserver);
                brightnessObserverRegistered = false;
            }
        } catch (Throwable tr) {
            Log.e(TAG, "unregister BrightnessObserver error! " + tr);
        }
    }

    private void onSettingDismiss(DialogInterface di) {
        hideSystemBars();
    }

    /**
     * The dialog's download action, set in initViews, requests every uncached chapter.
     */
    private void onCacheDownloadClick(View view) {
        cacheDialog.show();
    }

    /**
     * The toolbar back button shares the add-to-shelf prompt with the system back key.
     */
    private void onBackClick(View view) {
        //点击返回键
        showAddShelfDialog();
    }

    /**
     * Paid chapters that are not bought need a login, then either auto-purchase or a purchase
     * dialog; after purchase the chapter is unlocked and opened. Free or bought chapters open at
     * once.
     */
    private void onChapterItemClick(AdapterView<?> parent, View view, final int position, long id) {
        mDlSlide.closeDrawer(Gravity.START);

        final ChapterItem bean = (ChapterItem) chapterAdapter.getItem(position);
        // A guest is sent to the login screen without a jump; updateCategory reloads the catalogue
        // once login succeeds.
        if (bean.isBought() == false &&  bean.vip){
            //没有登录
            if (!LoginManager.getInstance().checkLoginInfo()) {
                //弹出一个toast吐司
                ToastUtil.showToast("登录后解锁更多精彩!");
                //直接拉起登录页面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            // 自动订阅,不用弹窗提示
            boolean autoSub = LoginManager.getInstance().isAutoBuy();
            // Without auto-buy the user confirms in a dialog; both paths unlock and jump only in
            // onPurchased.
            if (!autoSub) {
                // 弹出对话框
                ChapterBuyHelper.getInstance().showBuyDialog(ReadActivity.this, bean, new PurchaseCallback() {
                    @Override
                    public void onPurchased() {
                        pageController.unlockChapter(position);
                        jumpTo(position);
                    }
                });
                return;
            }
            ChapterBuyHelper.getInstance().autoBuy(ReadActivity.this, bean, new PurchaseCallback() {
                @Override
                public void onPurchased() {
                    pageController.unlockChapter(position);
                    jumpTo(position);
                }
            });
            return;
        }
        jumpTo(position);
    }

    private void onCategoryClick(View view) {
        // Selecting a position is skipped when the catalogue is empty.
        if (chapterAdapter.getCount() > 0) {
            mLvCategory.setSelection(pageController.getChapterPos());
        }
        // The menu is hidden before the drawer opens so both do not show at once.
        toggleMenu(true);
        mDlSlide.openDrawer(Gravity.START);
    }

    private void onSettingClick(View view) {
        // The menu is hidden without hiding the system bars; onSettingDismiss hides them when the
        // dialog closes.
        toggleMenu(false);
        settingDialog.show();
    }

    private void onPreChapterClick(View view) {
        // The catalogue highlight changes only when the loader actually moved to the previous
        // chapter.
        if (pageController.skipPreChapter()) {
            chapterAdapter.setCurrentChapter(pageController.getChapterPos());
        }
    }

    //下一章
    private void onNextChapterClick(View view) {
        // Returns false at the last chapter, leaving the highlight unchanged.
        if (pageController.skipNextChapter()) {
            chapterAdapter.setCurrentChapter(pageController.getChapterPos());
        }
    }

    //夜间 白天切换
    private void onNightModeClick(View view) {
        // Flips the mode, applies it to the loader and updates the button to match.
        nightMode = !nightMode;
        pageController.setNightMode(nightMode);
        updateNightModeText();
    }

    private void onCommunityClick(View view) {
       startActivity(new Intent(ReadActivity.this, FeedBackActivity.class));
    }

    /**
     * Runs on the main thread for each event with this tag; with ads disabled it just hides the
     * overlay and returns.
     */
    @Subscribe(tags = {@Tag("rxbus_show_read_ad_activity")}, thread = EventThread.MAIN_THREAD)
    public void showAdActivity(CollBookBean bean) {
        //显示广告页面
        if (!adEnabled) {
            hideAdAndEnableReading();
            return;
        }
        // The page stops taking taps while the overlay is up, until the overlay is clicked away.
        mPvPage.setClickable(false);
        tvADLoading.setVisibility(View.VISIBLE);
        // Requests an express ad for the overlay center; it replaces the loading text once
        // rendered.
        loadNativeExpressAd("945795537", AD_TYPE_PAGE);
        flCenterAD.setVisibility(View.VISIBLE);
        flCenterAD.setClickable(true);
        // Reads the chapter name from the catalogue at the current chapter position, so the
        // catalogue must be loaded first.
        tvAdChapter.setText(pageController.getChapterCategory().get(pageController.getChapterPos()).name);
        // Each event installs a fresh click listener that empties the ad area, hides the overlay
        // and gives taps back to the page.
        flCenterAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flPageADCenter.removeAllViews();
                flCenterAD.setVisibility(View.GONE);
                flCenterAD.setClickable(false);
                mPvPage.setClickable(true);
            }
        });
        // Each tap shows a loading toast and starts a new rewarded video request.
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ReadActivity.this, "加载中...", Toast.LENGTH_SHORT).show();
                loadRewardVideoAd("945795526");
            }
        });
    }

    /**
     * Hides both ad containers, gives taps back to the page, and asks the page view to redraw.
     */
    private void hideAdAndEnableReading() {
        flCenterAD.setVisibility(View.GONE);
        flContainer.setVisibility(View.GONE);
        flCenterAD.setClickable(false);
        mPvPage.setClickable(true);
        mPvPage.postInvalidate();
    }

    //登录成功后重新加载目录
    @Subscribe(tags = {@Tag("rxbus_login_success")}, thread = EventThread.MAIN_THREAD)
    public void updateCategory(LoginInfoEntity loginInfoEntity) {
        // After login the catalogue is reloaded so chapter purchase state can be refreshed.
        mPresenter.loadCategory(bookBean);
    }

    //书籍加载完成
    @Override
    public void onChapterUpdated() {
        // If the loader was waiting on data, MSG_REFRESH reopens the chapter; the catalogue list
        // is redrawn either way.
        if (pageController.getPageStatus() == PageLoader.STATUS_LOADING) {
            messageHandler.sendEmptyMessage(MSG_REFRESH);
        }
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onChaptersReceived(List<ChapterContent> chapters) {
        // The loader's list is refreshed before the chapters are saved locally. The catalogue is
        // current now: the book asks for no update, and counts as read (the reading history).
        bookBean.setIsUpdate(false);
        // Chapters go to the loader's book and refresh its list before they are written locally.
        pageController.getCollBook().setChapters(chapters);
        pageController.refreshChapterList();
        CollBookManager.getInstance().saveChapters(chapters);
    }

    @Override
    public void onLoadFinished() {
        // When loading ends and the loader is still in its loading state, no chapter content came
        // back, so it is switched to the error state.
        if (pageController.getPageStatus() == PageLoader.STATUS_LOADING) {
            pageController.chapterError();
        }
    }

    /**
     * An error ends loading through onLoadFinished; otherwise the local chapters fill the loader,
     * and a book flagged for update that is not local also asks the presenter for a fresh
     * catalogue.
     */
    private void onChaptersLoaded(List list, Throwable throwable) throws Exception {
        if (throwable != null) {
            onLoadFinished();
            return;
        }
        pageController.getCollBook().setChapters(list);
        pageController.refreshChapterList();
        if (bookBean.isUpdate() && !bookBean.isLocal()) {
            mPresenter.loadCategory(bookBean);
        }
    }

    /**
     * All catalogue jumps, including those after a purchase, go through the loader's
     * skipToChapter.
     */
    private void jumpTo(int chapter) {
        pageController.skipToChapter(chapter);
    }
}

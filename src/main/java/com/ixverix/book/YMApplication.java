/*
 * Process-wide setup runs from onCreate in a fixed order. The instance is published first, then
 * install and upgrade flags are computed from stored version codes, the ad, analytics and push
 * SDKs start, and an activity lifecycle listener is hooked up to lock screens and record leave
 * times. Last, the static night-mode flag is computed. Other code reads instance, nightMode and
 * the version flags as shared static state. getResources and onConfigurationChanged together hold
 * the font scale at 1, so text ignores the system font size.
 */
package com.ixverix.book;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import app.reader.core.util.ActivityLifecycleHelper;
import app.book.util.AdSdkHelper;
import app.reader.core.util.AppInfoUtil;
import app.book.util.DeviceInfo;
import app.book.util.PreferenceHelper;
import app.reader.core.util.SessionTracker;

public class YMApplication extends Application {

    public int count = 0;

    public static boolean nightMode;
    private static YMApplication instance;

    /**
     * Set true only as the last step of onCreate, after every init call has returned.
     */
    private static boolean initialized;

    /**
     * Both version flags are static and recomputed once per process in initVersionInfo, so they
     * keep their values until the process ends.
     */
    public static boolean isFirstInstall = false;
    //当前版本首次展示，判断是否是更新后第一次显示
    public static boolean isNewVersionFirstShow = false;

    public static YMApplication getInstance() {
        return instance;
    }

    /**
     * When following the system theme, the flag comes from the system and the stored mode is reset
     * to MODE_NIGHT_FOLLOW_SYSTEM. Otherwise the stored setting decides.
     */
    public static void initNightMode() {
        if (DeviceInfo.isFollowSystemTheme()) {
            nightMode = DeviceInfo.isSystemNightMode();
            DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            nightMode = DeviceInfo.isNightMode();
        }
    }

    public static YMApplication getApplicationInstance() {
        return instance;
    }

    private void initVersionInfo() {
        // A stored value of 0 means no version was ever recorded, which marks a first install. The
        // key is written only on this path, so it keeps the version code from the first install.
        if (PreferenceHelper.getInstance().getInt("sp_app_installed_versioncode", 0) == 0) {
            isFirstInstall = true;
            PreferenceHelper.getInstance().putInt("sp_app_installed_versioncode", AppInfoUtil.getVersionCode());
        } else {
            isFirstInstall = false;
        }

        int nowVersion = PreferenceHelper.getInstance().getInt("now_version_first_show", 0);
        //保存当前版本，用来版本更新
        if (AppInfoUtil.getVersionCode() > nowVersion) {
            isNewVersionFirstShow = true;
        } else {
            isNewVersionFirstShow = false;
        }
        // Written on every launch, so the flag is true only for the first process start after a
        // new version code.
        PreferenceHelper.getInstance().putInt("now_version_first_show", AppInfoUtil.getVersionCode());
    }

    private void initThirdParty() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        //个推初始化
        PushManager.getInstance().initialize(this);
        // checkManifest failures are printed and swallowed, so a manifest problem doesn't abort
        // application startup.
        try {
            PushManager.getInstance().checkManifest(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered here, before any activity can start, so the helper sees every start and stop.
        ActivityLifecycleHelper.register(YMApplication.getInstance(), new ActivityLifecycleHelper.Listener() {
            @Override
            public void onStarted(Activity activity) {
                // Every started activity is checked, so the lock can appear over whichever screen
                // comes to the foreground.
                if (SessionTracker.getInstance().shouldShowLock(activity)) {

                    SessionTracker.getInstance().lock(activity);

                }
            }

            @Override
            public void onStopped(Activity activity) {
                // The leave time is recorded each time the app goes to the background.
                SessionTracker.getInstance().saveLeaveTime(System.currentTimeMillis());
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    //获取App的渠道名称
    public String getChannel() {
        // This default survives only when the package lookup throws NameNotFoundException.
        // Otherwise the UMENG_CHANNEL meta-data value is returned, which is null when that key is
        // absent.
        String appChannel = "website_";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appChannel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appChannel;
    }

    public String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfos) {
            if (appProcessInfo.pid == pid) {
                return appProcessInfo.processName;
            }
        }
        // An empty string means no running process matched pid, and isMainProcess treats that as
        // the main process.
        return "";
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets the whole configuration, so a system font scale of, for example,
        // 1.3 is replaced by 1.0 on every call where the scale differs from 1.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public boolean isMainProcess(Context context) {
        try {
            String name = getProcessName(context, Process.myPid());
            // Any exception during the lookup also yields true, so code gated on this check runs
            // rather than being skipped.
            return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    //字体大小的设置，不随手机字体大小变化
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//非默认值
            // Calling getResources here re-applies the default configuration before super passes
            // the change on.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because LoginManager and the hook registered in initThirdParty reach the
        // application through getInstance or getApplicationInstance.
        instance = this;

        initVersionInfo();
        AdSdkHelper.init(this);
        initThirdParty();
        // Runs after the SDK setup, so nightMode already holds the stored or system theme before
        // any activity is created.
        initNightMode();

        initialized = true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN the whole Glide memory cache is cleared. Every level, including
        // that one, is also passed to Glide's own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}

/*
 * Reads and writes the theme settings through PreferenceHelper, and combines the stored mode with
 * the system's own uiMode to decide whether night colors apply. The other getters hand out build,
 * device and package facts for callers to pass on.
 */
package app.book.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixverix.book.YMApplication;

import app.config.AppConfig;
import app.reader.core.util.AppInfoUtil;

/**
 * Device and display facts. The night mode is stored as AppCompat takes it: -1 follow the system,
 * 1 day, 2 night; whether it follows the system is a flag of its own.
 */
public class DeviceInfo {
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_FOLLOW_SYSTEM = "follow_system_theme";

    public static int getNightMode() {
        // When nothing is stored, the mode is AppCompat's follow-system value.
        return PreferenceHelper.getInstance().getInt(KEY_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void setNightMode(int mode) {
        PreferenceHelper.getInstance().putInt(KEY_NIGHT_MODE, mode);
    }

    public static boolean isFollowSystemTheme() {
        // Stored as the int 1 or 0; when nothing is stored, the flag reads as following the
        // system.
        return PreferenceHelper.getInstance().getInt(KEY_FOLLOW_SYSTEM, 1) == 1;
    }

    public static void setFollowSystemTheme(boolean follow) {
        PreferenceHelper.getInstance().putInt(KEY_FOLLOW_SYSTEM, follow ? 1 : 0);
    }

    public static boolean isSystemNightMode() {
        // Reads the system-wide configuration rather than an activity's, and masks uiMode down to
        // its night bits, because the other bits carry the UI mode type.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The mode in effect: night when set so, or when following a system in night mode. */
    public static boolean isNightMode() {
        int mode = getNightMode();
        // For example, a stored 2 gives night at once, a stored 1 gives day, and a stored -1 gives
        // night only while the system reports night. The follow-system flag is not consulted here.
        return mode == AppCompatDelegate.MODE_NIGHT_YES
                || (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isSystemNightMode());
    }

    /** Dims a picture while the night mode is in effect; clears that on a reused view by day. */
    public static void applyNightFilter(ImageView imageView) {
        if (isNightMode()) {
            // Black at alpha 100 of 255 laid over the picture darkens it by about 40 percent.
            imageView.setColorFilter(Color.argb(100, 0, 0, 0));
        } else {
            imageView.clearColorFilter();
        }
    }

    /** The channel the build was made for (manifest UMENG_CHANNEL). */
    public static String getUmengChannel() {
        return YMApplication.getApplicationInstance().getChannel();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersionCode() {
        // The same number AppVersion.getVersionCode returns, turned into a string.
        return String.valueOf(AppInfoUtil.getVersionCode());
    }

    public static String getPackageName() {
        return YMApplication.getApplicationInstance().getPackageName();
    }

    /** The app's versionName, as AppConfig gives it to the manifest. */
    public static String getVersionName() {
        return AppConfig.VERSION_NAME;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}

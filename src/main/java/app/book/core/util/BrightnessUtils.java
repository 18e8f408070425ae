/*
 * Reads the system brightness setting, and overrides or restores one activity window's brightness
 * without changing the system setting itself.
 */
package app.book.core.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The screen brightness of the system and of one activity's window (0 to 255).
 */
public class BrightnessUtils {

    public static boolean isAutoBrightness(Activity activity) {
        try {
            // A missing mode setting counts as manual brightness.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static int getScreenBrightness(Activity activity) {
        // Returns 255 when the setting is absent.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps the value to 1..255 and maps it to the window's 0..1 scale, so 120 becomes about
        // 0.47. A value of 0 is raised to 1, so the window is never set fully dark this way.
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The window follows the system brightness again.
     */
    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Removes the window's own value, so the system brightness applies again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}

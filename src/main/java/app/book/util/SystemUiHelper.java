/*
 * Every change reads the decor view's current system UI flags, then ORs bits in or masks them out,
 * so calls add to each other instead of replacing each other. For example, setImmersiveFullscreen
 * followed by setImmersiveNavigation leaves both bars hidden. The clear methods remove only the
 * bits they name, so layout flags stay set after the bars come back.
 */
package app.book.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows and hides the system bars of a screen through its decor view's flags.
 */
public class SystemUiHelper {

    /**
     * Hiding the navigation bar and laying out under it are set together, so the content does not
     * jump when the bar hides or shows.
     */
    private static final int IMMERSIVE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag draws its own scrim. Clearing it, and asking the window to draw bar
        // backgrounds, lets the transparent color take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Hides the status bar; a swipe shows it for a moment.
     */
    public static void setImmersiveFullscreen(Activity activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Hides the navigation bar too and lays the content out under it.
     */
    public static void setImmersiveNavigation(Activity activity) {
        addFlags(activity, IMMERSIVE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void clearFullscreen(Activity activity) {
        // Leaves IMMERSIVE_STICKY and the layout flags set, so the status bar returns without the
        // content moving.
        clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Shows the navigation bar; the content stays laid out under it.
     */
    public static void clearHideNavigation(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static void clearImmersiveNavigation(Activity activity) {
        // Removes both navigation bits but not IMMERSIVE_STICKY, which setImmersiveNavigation also
        // set.
        clearFlags(activity, IMMERSIVE_NAVIGATION);
    }

    private static void addFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps the flags already set; for example, adding FULLSCREEN to LAYOUT_STABLE leaves
        // both set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // & ~flags clears just these bits and keeps the rest.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }
}

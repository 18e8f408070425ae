package app.book.util;

import android.os.SystemClock;

/**
 * Guards against a second tap that follows the first too closely.
 */
public class ActionThrottle {

    private static long lastTapTime;

    /**
     * True if the previous accepted tap was less than windowMs ago; otherwise records this tap.
     */
    public static boolean isDoubleTap(long windowMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastTapTime != 0 && now - lastTapTime < windowMs) {
            return true;
        }
        lastTapTime = now;
        return false;
    }
}

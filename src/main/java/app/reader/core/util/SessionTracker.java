/*
 * One process-wide instance holds the leave time. shouldShowLock decides whether to show the
 * return screen, and lock clears the time before opening it.
 */
package app.reader.core.util;

import android.app.Activity;

import com.ixverix.book.view.impl.AdContainerActivity;

/**
 * Remembers when the app was left; coming back after LOCK_INTERVAL or more shows the return screen
 * (AdContainerActivity) over the activity that comes to the front.
 */
public class SessionTracker {
    public static final long LOCK_INTERVAL = 60 * 1000L;

    private static final SessionTracker instance = new SessionTracker();

    /**
     * 0 means no leave is recorded, so no lock shows.
     */
    private long leaveTime;

    public static SessionTracker getInstance() {
        return instance;
    }

    public void saveLeaveTime(long time) {
        leaveTime = time;
    }

    public boolean shouldShowLock(Activity activity) {
        // Left at 100000 ms and back at 160000 ms gives 60000, which is at least LOCK_INTERVAL, so
        // the screen shows. The return screen itself never triggers it.
        return leaveTime > 0 && !(activity instanceof AdContainerActivity)
                && System.currentTimeMillis() - leaveTime >= LOCK_INTERVAL;
    }

    public void lock(Activity activity) {
        // Cleared first, so later activities do not trigger the screen again until the next leave
        // is saved.
        leaveTime = 0;
        AdContainerActivity.start(activity);
    }
}

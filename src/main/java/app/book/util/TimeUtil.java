/*
 * Answers time questions from two clocks. A start time kept in SpUtils bounds the reader's ad-free
 * window, and an in-memory mark spaces out bookshelf ad loads; that mark resets whenever the
 * process restarts.
 */
package app.book.util;

import com.ixverix.book.YMApplication;

import java.util.Calendar;

/**
 * Time rules of the ads and tasks.
 */
public class TimeUtil {

    /** The ad-free time a rewarded video gives in the reader. */
    private static final long AD_FREE_MILLIS = 20 * 60 * 1000;

    /** The least time between two ad loads on the bookshelf. */
    private static final long CHECK_INTERVAL_MILLIS = 60 * 1000;

    /**
     * Zero until markCheckTime runs. It is not stored, so each new process starts as if no check
     * had been made.
     */
    private static long lastCheckTime;

    /**
     * True unless the reader's ad-free time, started at the time stored under "aT", still runs.
     */
    public static boolean isAdTimeExpired() {
        // The Long default picks SpUtils' long branch, so the stored value must be a long.
        long start = (Long) SpUtils.get(YMApplication.getInstance(), "aT", 0L);
        // With nothing stored, the start is 0 and the difference is the whole current time, so the
        // window reads as expired. A start 5 minutes ago leaves 15 of the 20 minutes to run.
        return System.currentTimeMillis() - start >= AD_FREE_MILLIS;
    }

    /**
     * True if the time is on today's date.
     */
    public static boolean isSameDay(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Year and day of year are compared together, so the same date a year apart does not
        // match.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True if the interval has passed since markCheckTime (or it was never called).
     */
    public static boolean isOverSecondSinceCheck() {
        return lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime >= CHECK_INTERVAL_MILLIS;
    }

    public static void markCheckTime() {
        lastCheckTime = System.currentTimeMillis();
    }
}

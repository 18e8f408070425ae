/*
 * Checks that bringing the activity back opens AdContainerActivity only once the saved leave time
 * is at least SessionTracker.LOCK_INTERVAL ago, and that this screen finishes itself when no ad
 * loads.
 */
package app.reader.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixverix.book.view.impl.AdContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    /** Sends the app to the background as if it had been left awayMillis ago. */
    private static void leave(ActivityController<Activity> app, long awayMillis) {
        // The leave time is saved after stop, so the backdated value is the last one written
        // before restart.
        app.pause().stop();
        SessionTracker.getInstance().saveLeaveTime(System.currentTimeMillis() - awayMillis);
    }

    @Test
    public void returnScreenOpensOnlyAfterLockInterval() {
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        // Gone 1000 ms short of the interval: the restart starts no activity.
        leave(app, SessionTracker.LOCK_INTERVAL - 1000);
        app.restart();
        assertNull(shadowOf(app.get()).getNextStartedActivity());

        // Gone exactly the interval (a few ms more by the time restart checks): the return screen
        // starts.
        leave(app, SessionTracker.LOCK_INTERVAL);
        app.restart();
        Intent next = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(AdContainerActivity.class.getName(), next.getComponent().getClassName());
        // No ad loads here, so the return screen closes itself.
        AdContainerActivity ad = Robolectric.buildActivity(AdContainerActivity.class, next).setup().get();
        // Runs the posted tasks, including the ad screen's own decision to close.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
    }
}

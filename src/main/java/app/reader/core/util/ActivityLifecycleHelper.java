/*
 * Counts the started activities inside one lifecycle callback and calls the listener only when the
 * count goes from 0 to 1 or from 1 to 0.
 */
package app.reader.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last started activity stops).
 */
public class ActivityLifecycleHelper {

    public interface Listener {
        void onStarted(Activity activity);

        void onStopped(Activity activity);
    }

    public static void register(Application application, Listener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop. When activity A opens activity B, B
            // starts before A stops, so the count goes 1, 2, 1 and no background event fires.
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value: the first start sees 0 and reports,
                // and later starts see 1 or more.
                if (started++ == 0) {
                    listener.onStarted(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement checks the new value, so only the stop that leaves no activity
                // started reports.
                if (--started == 0) {
                    listener.onStopped(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

// Stand-in for the Getui push SDK (not served): there is no push server, so starting it does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Does nothing here, whereas Getui's starts its push service.
     */
    public void initialize(Context context) {
    }

    public void checkManifest(Context context) {
    }
}

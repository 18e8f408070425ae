// Stand-in for the Umeng analytics SDK (not served): page statistics, a no-op here.
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode {
        /**
         * Only AUTO is defined here; the SDK's PageMode also has MANUAL.
         */
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}

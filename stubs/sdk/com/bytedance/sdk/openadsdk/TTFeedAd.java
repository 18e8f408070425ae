// Stand-in for the Pangle ad SDK (not served): a loaded feed ad (the stand-in never loads one).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {

    /** The drawn ad of an express render, and its size. */
    View getAdView();

    int getAdViewWidth();

    int getAdViewHeight();
}

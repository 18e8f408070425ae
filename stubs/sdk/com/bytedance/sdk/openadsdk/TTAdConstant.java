// Stand-in for the Pangle ad SDK (not served): constants an ad answers with.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int INTERACTION_TYPE_DIAL = 5;

    /** Where a reward video is shown. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}

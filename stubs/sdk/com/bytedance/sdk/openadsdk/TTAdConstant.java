// Stand-in for the Pangle ad SDK (not served): its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int INTERACTION_TYPE_DIAL = 5;

    /** Where in the app an ad is shown. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}

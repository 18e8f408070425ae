// Stand-in for the Pangle ad SDK (not served): its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** Where in the app an ad is shown. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}

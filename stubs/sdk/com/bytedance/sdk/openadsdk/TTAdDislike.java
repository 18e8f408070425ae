// Stand-in for the Pangle ad SDK (not served): the "not interested" dialog of a loaded ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}

// Stand-in for the Pangle ad SDK (not served): a loaded native ad that the app lays out itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    String getTitle();

    String getDescription();

    TTImage getIcon();

    /** One of TTAdConstant's INTERACTION_TYPE_ values. */
    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    List<TTImage> getImageList();

    Bitmap getAdLogo();

    void setActivityForDownloadApp(Activity activity);

    void setExpressRenderListener(ExpressRenderListener listener);

    void render();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
            List<View> creativeViews, View dislikeView, AdInteractionListener listener);

    TTAdDislike getDislikeDialog(Activity activity);

    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

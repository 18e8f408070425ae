/*
 * RelativeLayout that lets an ImmerseHelper control its padding and measured height; every
 * constructor, including the NewApi four-argument one, creates that helper through initImmerse.
 * setPadding goes to the helper, and setRawPadding, from the ImmerseView interface, writes padding
 * to RelativeLayout directly. onMeasure queries the helper on each pass and swaps in an exact
 * height spec only when the insets changed and the layout does not fill its parent.
 */
package com.zalnefen.immerselayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.immerse.helper.ImmerseHelper;
import common.immerse.helper.ImmerseInsets;
import common.immerse.helper.ImmerseView;

public class ImmerseRelativeLayout extends RelativeLayout implements ImmerseView {

    /**
     * Made in initImmerse and needed by setPadding and onMeasure afterwards.
     */
    private ImmerseHelper immerseHelper;

    public void initImmerse(AttributeSet attrs) {
        immerseHelper = new ImmerseHelper(this, attrs);
    }

    public ImmerseRelativeLayout(Context context) {
        super(context);
        initImmerse(null);
    }

    public ImmerseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImmerse(attrs);
    }

    public ImmerseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImmerse(attrs);
    }

    @SuppressLint("NewApi")
    public ImmerseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initImmerse(attrs);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ordinary padding requests are passed to the helper instead of RelativeLayout.
        immerseHelper.setPadding(left, top, right, bottom);
    }

    @Override
    public void setRawPadding(int left, int top, int right, int bottom) {
        // This is the direct route to RelativeLayout's padding, skipping the helper so it is not
        // entered again.
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ImmerseInsets insets = immerseHelper.measureHeight(heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: changed insets with height 180 on a WRAP_CONTENT layout give EXACTLY 180. A
        // MATCH_PARENT height, missing layout params, or unchanged insets leave the incoming spec
        // as it was.
        heightMeasureSpec = insets.isChanged()
                && params != null
                && params.height != ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.makeMeasureSpec(insets.getHeight(), View.MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

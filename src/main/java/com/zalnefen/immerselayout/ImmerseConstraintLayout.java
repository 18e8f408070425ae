/*
 * ConstraintLayout that hands its padding and height to an ImmerseHelper made in each constructor.
 * Calls to setPadding go to the helper, while setRawPadding, part of the ImmerseView interface,
 * reaches the base setPadding directly. During measuring the helper reports insets, and when they
 * changed and the layout is not MATCH_PARENT, the height is forced to the helper's value.
 */
package com.zalnefen.immerselayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.immerse.helper.ImmerseHelper;
import common.immerse.helper.ImmerseInsets;
import common.immerse.helper.ImmerseView;

public class ImmerseConstraintLayout extends ConstraintLayout implements ImmerseView {

    private ImmerseHelper immerseHelper;

    public void initImmerse(AttributeSet attrs) {
        immerseHelper = new ImmerseHelper(this, attrs);
    }

    public ImmerseConstraintLayout(Context context) {
        super(context);
        initImmerse(null);
    }

    public ImmerseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImmerse(attrs);
    }

    public ImmerseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImmerse(attrs);
    }

    /**
     * Routed through the helper instead of the base class, so ordinary padding calls pass the
     * helper first.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        immerseHelper.setPadding(left, top, right, bottom);
    }

    /**
     * Goes straight to ConstraintLayout, skipping the helper, so this method does not loop back
     * into it.
     */
    @Override
    public void setRawPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ImmerseInsets insets = immerseHelper.measureHeight(heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: helper reports changed insets with height 300 and the layout height is
        // WRAP_CONTENT, so the spec becomes EXACTLY 300. MATCH_PARENT, no layout params yet, or
        // unchanged insets keep the parent's spec.
        heightMeasureSpec = insets.isChanged()
                && params != null
                && params.height != ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.makeMeasureSpec(insets.getHeight(), View.MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

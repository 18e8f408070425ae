/*
 * Radio group laid out in one row that spaces its buttons evenly across its width. onMeasure
 * measures the children once for width and then again for height. The group takes its own width
 * straight from the spec size, and its height from the spec or from the first child. onLayout then
 * places the children left to right with equal gaps, computed from the first child's width as
 * though every child had that width.
 */
package com.ixverix.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class HorizontalRadioGroup extends RadioGroup {

    public HorizontalRadioGroup(Context context) {
        this(context, null);
    }

    public HorizontalRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds up the children's current measured widths.
     */
    private int allChildWidth() {
        int childrenWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            childrenWidth += getChildAt(i).getMeasuredWidth();
        }
        return childrenWidth;
    }

    /**
     * Each child gets a width spec of 0 (UNSPECIFIED, size 0), so it picks its own width. Under
     * UNSPECIFIED mode no child is measured.
     */
    private void measureAllChildHeight(int mode, int height) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = ((LinearLayout.LayoutParams) child.getLayoutParams()).height;
            // A fixed child height is used exactly in both modes. A MATCH_PARENT child gets the
            // padded height exactly under EXACTLY and as a limit under AT_MOST, and a WRAP_CONTENT
            // child may use up to that height.
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    if (childHeight >= 0) {
                        child.measure(0, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    } else if (childHeight == LayoutParams.MATCH_PARENT) {
                        child.measure(0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    } else {
                        child.measure(0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    }
                    break;
                case MeasureSpec.AT_MOST:
                    if (childHeight >= 0) {
                        child.measure(0, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    } else if (childHeight == LayoutParams.MATCH_PARENT) {
                        child.measure(0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    } else {
                        child.measure(0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    }
                    break;
            }
        }
    }

    /**
     * Follows the same rules as the height pass, applied to widths, with the height spec 0
     * (UNSPECIFIED); children are not measured under UNSPECIFIED mode. For example, in an EXACTLY
     * width of 300 with 10 px of padding on each side, a MATCH_PARENT child is measured at exactly
     * 280 and a WRAP_CONTENT child at most 280.
     */
    private void measureAllChildWidth(int mode, int width) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = ((LinearLayout.LayoutParams) child.getLayoutParams()).width;
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    if (childWidth >= 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), 0);
                    } else if (childWidth == LayoutParams.MATCH_PARENT) {
                        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0);
                    } else {
                        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0);
                    }
                    break;
                case MeasureSpec.AT_MOST:
                    if (childWidth >= 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), 0);
                    } else if (childWidth == LayoutParams.MATCH_PARENT) {
                        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0);
                    } else {
                        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0);
                    }
                    break;
            }
        }
    }

    /**
     * Outside EXACTLY the height is the first child's measured height, capped by the spec size
     * under AT_MOST. For example, a 48 px child under AT_MOST 40 gives 40. The group needs at
     * least one child here.
     */
    private int measureHeight(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int result;
        measureAllChildHeight(specMode, specSize - getPaddingBottom() - getPaddingTop());
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            default:
                result = getChildAt(0).getMeasuredHeight();
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
                break;
        }

        return result;

    }

    /**
     * Runs the child width pass against the spec size minus horizontal padding, then returns the
     * spec size as the group's width in every mode.
     */
    private int measureWidth(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        int result;
        measureAllChildWidth(specMode, specSize - getPaddingRight() - getPaddingLeft());
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            default:
                result = allChildWidth();
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
                break;
        }

        return specSize;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // spread the children evenly across the available width
        int occupyWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - getChildAt(0).getMeasuredWidth() * childCount;
        // Dividing by childCount - 1 means at least two children are needed.
        int padding = occupyWidth / (childCount - 1);
        int paddingLeft = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child sits at top 0 with its own measured size, so top padding is not applied.
            // The next left edge is this child's right edge plus the gap.
            child.layout(paddingLeft, 0, paddingLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            paddingLeft = child.getRight() + padding;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Arguments are evaluated left to right, so the width pass runs first. A height pass under
        // EXACTLY or AT_MOST then re-measures each child with an unspecified width, so onLayout
        // reads the widths from that second pass.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


}

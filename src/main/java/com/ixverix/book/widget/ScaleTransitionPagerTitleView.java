/*
 * A tab title for the MagicIndicator navigator: single line, ellipsized at the end, with 10 dp
 * side padding. As the pager scrolls, onEnter and onLeave pass a fraction from 0 to 1 to show.
 * show blends the text colour and scales the text between 0.75 and full size. onSelected and
 * onDeselected only snap the colour and leave the scale alone.
 */
package com.ixverix.book.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that grows and takes the selected colour as its page comes in, and shrinks back to
 * the normal colour as it goes.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Both colours are 0, which is fully transparent, until their setters are called.
     */
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving reverses the fraction: 0.4 gone means 0.6 selected.
        show(1 - leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        show(enterPercent);
    }

    /**
     * selectedPercent 0 is the normal look, 1 the selected one.
     */
    private void show(float selectedPercent) {
        // Clamped to the range 0 to 1, so an overshooting fraction cannot push the scale above
        // full size or below 0.75.
        float percent = Math.max(0, Math.min(1, selectedPercent));
        setTextColor((Integer) evaluator.evaluate(percent, normalColor, selectedColor));
        // Linear between the two sizes: a percent of 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * percent;
        setScaleX(scale);
        setScaleY(scale);
    }
}

/*
 * Makes a layout's top padding, and any exact height, larger by the status bar's height. The
 * constructor reads need_immerse once and fixes statusBarHeight. setPadding adds that height to
 * every top padding the layout is given, and measureHeight returns an ImmerseInsets saying whether
 * an exact height should grow.
 */
package common.immerse.helper;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixverix.book.R;

import app.book.util.ViewSizeUtils;

/**
 * Lets a layout reach under a transparent status bar: its top padding, and a fixed height, grow
 * by the status bar's height, so its content stays below the bar. The layout attribute
 * need_immerse="false" turns this off.
 */
public class ImmerseHelper {

    private final ImmerseView view;
    private final int statusBarHeight;

    public ImmerseHelper(ViewGroup layout, AttributeSet attrs) {
        // The layout must implement ImmerseView, or this cast throws.
        this.view = (ImmerseView) layout;
        boolean immerse = true;
        if (attrs != null) {
            TypedArray a = layout.getContext().obtainStyledAttributes(attrs, R.styleable.ImmerseLayout);
            immerse = a.getBoolean(R.styleable.ImmerseLayout_need_immerse, true);
            a.recycle();
        }
        // Zero when turned off, so setPadding then passes values through unchanged and
        // measureHeight never changes a height.
        statusBarHeight = immerse ? ViewSizeUtils.getStatusBarHeight() : 0;
        // the layout's own setPadding goes through this helper, which it holds only once this returns
        view.setRawPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusBarHeight,
                layout.getPaddingRight(), layout.getPaddingBottom());
    }

    /**
     * top is the padding without the bar; passing back getPaddingTop() would add the bar twice.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        view.setRawPadding(left, top + statusBarHeight, right, bottom);
    }

    /**
     * A fixed height grows by the status bar's height; any other height is left to the layout.
     */
    public ImmerseInsets measureHeight(int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // An EXACTLY spec of 200 px with a 72 px bar gives 272. AT_MOST and UNSPECIFIED specs keep
        // their size and report no change.
        if (statusBarHeight > 0 && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            return new ImmerseInsets(true, height + statusBarHeight);
        }
        return new ImmerseInsets(false, height);
    }
}

/*
 * Hides the inflated content behind a centred spinner from inflation until showFinish, which
 * removes the spinner and restores what was hidden.
 */
package com.ixverix.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content hidden behind a loading spinner until showFinish.
 */
public class RefreshLayout extends FrameLayout {

    private final List<View> hidden = new ArrayList<>();
    private ProgressBar loadingView;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only children visible at inflation are hidden and remembered. INVISIBLE keeps their
            // space, so nothing shifts when they return; children already invisible or gone stay
            // that way.
            if (child.getVisibility() == VISIBLE) {
                child.setVisibility(INVISIBLE);
                hidden.add(child);
            }
        }
        loadingView = new ProgressBar(getContext());
        // Added last, so it draws above the hidden content.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Loading is over: the spinner goes and the content shows.
     */
    public void showFinish() {
        // A second call finds no spinner and an empty list, so it changes nothing.
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
        for (View child : hidden) {
            child.setVisibility(VISIBLE);
        }
        hidden.clear();
    }
}

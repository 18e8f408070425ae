/*
 * Hands drawing and sizing to one PageLoader, created on first request. Taps become page turns or
 * a menu call, depending on where the finger lifts. A TouchListener can veto a gesture when it
 * starts, and it is told of each turn and of each turn that fails.
 */
package com.ixverix.book.readbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixverix.book.model.CollBookBean;

import app.book.core.reader.page.PageLoader;

/**
 * Shows the page its PageLoader draws. A tap on the left third turns back, on the right third
 * turns on, in the middle opens the menu.
 */
public class PageView extends View {

    private PageLoader pageLoader;
    private TouchListener touchListener;
    /** False when onTouch refused the gesture that is under way. */
    private boolean canTouch = true;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onTouchEvent reads this flag, so setClickable(false) turns every tap off.
        setClickable(true);
    }

    public PageLoader getPageLoader(CollBookBean collBook) {
        // Created once; later calls return the same loader and ignore their collBook.
        if (pageLoader == null) {
            pageLoader = new PageLoader(this, collBook);
        }
        return pageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageLoader != null) {
            // Only a loader that already exists learns the new size here.
            pageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageLoader != null) {
            pageLoader.drawPage(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The reader makes the page unclickable while an ad covers it.
        if (!isClickable() || pageLoader == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Decided afresh on each press and kept until the next one; with no listener,
                // every touch is allowed.
                canTouch = touchListener == null || touchListener.onTouch();
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                // Thirds by lift position: with a width of 900, x below 300 goes back, above 600
                // goes on, and 300 to 600, edges included, opens the menu.
                float x = event.getX();
                if (x < getWidth() / 3f) {
                    if (touchListener != null) {
                        touchListener.prePage();
                    }
                    // The listener hears of the turn before it is tried, and gets cancel if the
                    // loader reports it could not move.
                    if (!pageLoader.skipToPrePage() && touchListener != null) {
                        touchListener.cancel();
                    }
                } else if (x > getWidth() * 2 / 3f) {
                    if (touchListener != null) {
                        touchListener.nextPage();
                    }
                    if (!pageLoader.skipToNextPage() && touchListener != null) {
                        touchListener.cancel();
                    }
                } else if (touchListener != null) {
                    touchListener.center();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (canTouch && touchListener != null) {
                    touchListener.cancel();
                }
                break;
        }
        // Returning true for ACTION_DOWN as well keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    public interface TouchListener {
        /**
         * Called when a touch starts; false lets the page ignore that touch.
         */
        boolean onTouch();

        void prePage();

        void nextPage();

        void center();

        /**
         * A page turn that could not happen.
         */
        void cancel();
    }
}

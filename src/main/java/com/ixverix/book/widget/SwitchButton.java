/*
 * Draws the switch itself on a Canvas and handles its own clicks. Each tap flips open, repaints
 * the view, and calls openbutton or closebutton to match the new state. The track colour is looked
 * up again on every draw.
 */
package com.ixverix.book.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixverix.book.R;

/**
 * An on/off switch: a rounded track, coloured when on, with the thumb at the on or off end. A tap
 * flips it and tells the listener.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;
    private OnSwitchListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setOpen(boolean open) {
        this.open = open;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Flipped before the callback, so the listener sees the new state.
        setOpen(!open);
        if (listener != null) {
            if (open) {
                listener.openbutton();
            } else {
                listener.closebutton();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 48 by 28 dp when the parent leaves the size free; exact or at-most specs from the parent
        // still win through resolveSize.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height, so the track ends are semicircles and the thumb spans the full height.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(ContextCompat.getColor(getContext(), open ? R.color.colorPrimary : R.color.switch_track_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        float inset = height / 10;
        // At a height of 56 and a width of 96 pixels, radius is 28 and inset is 5.6, so the thumb
        // has radius 22.4 and a centre x of 68 when on and 28 when off.
        float cx = open ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    public interface OnSwitchListener {
        void openbutton();

        void closebutton();
    }
}

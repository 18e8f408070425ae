/*
 * Subclasses the hdodenhof CircleImageView library view with no changes of its own; each
 * constructor passes straight to the matching library constructor.
 */
package com.ixverix.book.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image with an optional border (the avatar on the personal page).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

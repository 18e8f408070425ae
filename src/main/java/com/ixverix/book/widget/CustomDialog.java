/*
 * Wraps a plain Dialog around a single layout resource and paints it with the windowBackground
 * colour resource.
 */
package com.ixverix.book.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.ixverix.book.R;

/**
 * A dialog that shows the given layout with no title; callers find its views and set its width.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, @LayoutRes int layoutRes) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        getWindow().setBackgroundDrawableResource(R.color.windowBackground);
    }
}

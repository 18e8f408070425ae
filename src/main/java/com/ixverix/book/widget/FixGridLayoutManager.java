/*
 * A GridLayoutManager whose only change is a guarded onLayoutChildren; span handling and
 * everything else are the stock grid's.
 */
package com.ixverix.book.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that survives a layout pass run while its adapter's data changed under it: RecyclerView
 * then throws IndexOutOfBoundsException ("Inconsistency detected"), and the next pass lays the
 * grid out right.
 */
public class FixGridLayoutManager extends GridLayoutManager {

    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught, and it is logged as a warning; any other
            // exception still propagates, and the pass that threw ends without finishing the
            // layout.
            Log.w("FixGridLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}

/*
 * Shows an adapter's tags as child views. setAdapter registers a callback so that each
 * TagAdapter.replaceAll rebuilds them, then builds them straight away. Every rebuild drops all
 * children and asks the adapter for a new view per item.
 */
package com.ixverix.book.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout that shows one view per tag of its adapter, remade when the tags change.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    private void showTags() {
        removeAllViews();
        addTags(adapter);
    }

    /**
     * Generic so that the wildcard adapter's item type lines up with getView's parameter.
     */
    private <T> void addTags(TagAdapter<T> tags) {
        for (int i = 0; i < tags.getCount(); i++) {
            addView(tags.getView(this, i, tags.getItem(i)));
        }
    }
}

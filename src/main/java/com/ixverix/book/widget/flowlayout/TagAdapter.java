/*
 * Supplies a TagFlowLayout with its tags. getCount and getItem read the held list, and getView
 * makes one view per item. replaceAll swaps in a copy of a new list, then runs the callback the
 * layout registered, which rebuilds its views.
 */
package com.ixverix.book.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list.
 */
public abstract class TagAdapter<T> {

    protected List<T> mTagDatas;
    private Runnable onDataChanged;

    /**
     * The list is held as given, not copied, and a null list counts as empty.
     */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Shows these tags instead (none for null); the list given is copied.
     */
    public void replaceAll(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}

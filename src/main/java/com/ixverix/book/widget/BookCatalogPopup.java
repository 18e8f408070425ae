/*
 * Builds a wrap-content popup listing chapter groups, one row per inner list, through a
 * ChapterGroupAdapter that also carries the selection listener; the caller decides where to show
 * it.
 */
package com.ixverix.book.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixverix.book.R;

import java.util.List;

import app.book.core.read.bean.ChapterItem;
import app.book.core.widget.popup.ChapterGroupAdapter;

/**
 * Lists the catalogue's chapter groups; picking one is reported to the listener. A tap outside
 * closes it.
 */
public class BookCatalogPopup extends PopupWindow {

    public BookCatalogPopup(Activity activity, List<List<ChapterItem>> groups,
                            ChapterGroupAdapter.OnGroupSelectListener listener) {
        super(activity);
        // Inflated with no parent, so the size comes from setWidth and setHeight below and not
        // from the layout root.
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_book_catalog, null);
        ListView groupList = content.findViewById(R.id.popup_lv_groups);
        groupList.setAdapter(new ChapterGroupAdapter(groups, listener));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take the back key. Outside touches dismiss it, and the
        // popup gets an opaque white background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}

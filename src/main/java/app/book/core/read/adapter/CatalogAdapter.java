/*
 * Backs a chapter ListView with its own copy of the list, which setData replaces wholesale, plus a
 * current index and a tap lock. Every setter calls notifyDataSetChanged so the list redraws.
 * getView sets the title, highlight colour and lock mark on every bind.
 */
package app.book.core.read.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixverix.book.R;

import java.util.ArrayList;
import java.util.List;

import app.book.core.read.bean.ChapterItem;

/**
 * The chapters of a book for a ListView, with the current one marked and locked VIP chapters
 * flagged.
 */
public class CatalogAdapter extends BaseAdapter {

    /**
     * setData copies the given list's elements, so later changes to the caller's list appear only
     * after another setData.
     */
    private final List<ChapterItem> chapters = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setCurrentChapter is called; an index
     * outside the list highlights no row.
     */
    private int currentChapter;
    private boolean scrollEnabled = true;

    public void setData(List<ChapterItem> list) {
        chapters.clear();
        chapters.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentChapter(int position) {
        currentChapter = position;
        notifyDataSetChanged();
    }

    /**
     * While the list is locked (a popup over it), its rows take no taps.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public ChapterItem getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports the same flag as isEnabled, so the two answers never disagree.
        return scrollEnabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return scrollEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so colour and lock visibility are set on every call; skipping either
        // would leave another chapter's value on the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog, parent, false);
        }
        ChapterItem chapter = getItem(position);
        TextView titleView = convertView.findViewById(R.id.catalog_tv_title);
        TextView lockView = convertView.findViewById(R.id.catalog_tv_lock);
        titleView.setText(chapter.getTitle());
        titleView.setTextColor(position == currentChapter
                ? ContextCompat.getColor(parent.getContext(), R.color.colorAccent)
                : ContextCompat.getColor(parent.getContext(), R.color.catalog_text));
        lockView.setVisibility(chapter.isLocked() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

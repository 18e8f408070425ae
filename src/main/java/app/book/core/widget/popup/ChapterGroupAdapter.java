/*
 * Backs a list of chapter groups. Each row shows the first and last chapter index of its group,
 * and a tap hands the whole group to the listener.
 */
package app.book.core.widget.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixverix.book.R;

import java.util.Collections;
import java.util.List;

import app.book.core.read.bean.ChapterItem;

/**
 * Groups of consecutive chapters, each shown as "第a~b章" with the chapters' 1-based indexes.
 */
public class ChapterGroupAdapter extends BaseAdapter {

    private final List<List<ChapterItem>> groups;
    private final OnGroupSelectListener listener;

    public ChapterGroupAdapter(List<List<ChapterItem>> groups, OnGroupSelectListener listener) {
        // A null group list is shown as an empty list.
        this.groups = groups == null ? Collections.<List<ChapterItem>>emptyList() : groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public List<ChapterItem> getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. Its text and click
            // handler are set on every call, so a recycled row shows its new group.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_group, parent, false);
        }
        // Each group must hold at least one chapter, since its first and last entries are read. A
        // group of chapters indexed 21 to 40 shows as 第21~40章.
        List<ChapterItem> group = getItem(position);
        ((TextView) convertView.findViewById(R.id.group_tv_range))
                .setText("第" + group.get(0).index + "~" + group.get(group.size() - 1).index + "章");
        // The listener is not null-checked, so a tap with no listener given throws.
        convertView.setOnClickListener(v -> listener.onGroupSelected(group));
        return convertView;
    }

    public interface OnGroupSelectListener {
        void onGroupSelected(List<ChapterItem> group);
    }
}

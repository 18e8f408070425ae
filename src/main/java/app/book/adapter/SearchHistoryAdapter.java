/*
 * Turns search-history strings into tag views for a flow layout. It starts with an empty list
 * handed to TagAdapter. Each tag is a TextView inflated from adapter_searchhistory_item, and
 * tapping it hands its string to an optional listener.
 */
package app.book.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvetor.book.R;
import com.ixverix.book.widget.flowlayout.FlowLayout;
import com.ixverix.book.widget.flowlayout.TagAdapter;

import java.util.ArrayList;

public class SearchHistoryAdapter extends TagAdapter<String> {
    private OnItemClickListener listener;

    public SearchHistoryAdapter() {
        super(new ArrayList());
    }

    /**
     * Counts the inherited mTagDatas list. This starts as the empty list passed to super.
     */
    public int getTagCount() {
        return mTagDatas.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return listener;
    }

    @Override
    public View getView(FlowLayout parent, int position, final String s) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searchhistory_item, parent, false);
        textView.setText(s);
        // The listener field is read at tap time, so a listener set after the views are built
        // still receives taps. While it is null, taps do nothing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(s);
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}

/*
 * Lists book types as a single-choice column. The row at selectedIndex gets the highlight colour,
 * a bold name and a visible indicator, and the other rows get the grey look. Tapping a row first
 * reports the position and view to the OnTypeClickListener, then moves the selection and redraws
 * every row. Click handlers are attached only when a listener is already set at bind time, so
 * setOnItemClickListener has to come before the rows are bound.
 */
package app.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.model.RankGroupInfo;

import java.util.List;

public class BookTypeAdapter extends RecyclerView.Adapter<BookTypeAdapter.TypeViewHolder> {

    /**
     * Taken from the parent on the first onCreateViewHolder call; the cast requires that parent to
     * be a RecyclerView.
     */
    private RecyclerView recyclerView;
    /**
     * Starts at 0, so the first type is highlighted before any tap.
     */
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    private List<RankGroupInfo.BookType> types;
    private View itemView;
    private Context context;

    public BookTypeAdapter(Context context, List<RankGroupInfo.BookType> types) {
        inflater = LayoutInflater.from(context);
        this.types = types;
        this.context = context;
    }

    private OnTypeClickListener listener;

    //绑定类型数据
    private void bindType(int position, TypeViewHolder viewHolder) {
        RankGroupInfo.BookType cat = types.get(position);
        viewHolder.name.setText(cat.getName());

    }

    /**
     * The listener sees the tap before selectedIndex changes and before the full redraw that moves
     * the highlight.
     */
    private void selectType(int pos, View view) {
        listener.onTypeClick(pos, view);
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        this.bindType(position, holder);
        // Both branches set the background, boldness and indicator, so a recycled holder never
        // keeps the look of the row it showed before.
        if (position == selectedIndex) {
            holder.itemView.setBackgroundResource(R.color.rank_type_select);
            holder.name.getPaint().setFakeBoldText(true);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundResource(R.color.bookshelves_grey);
            holder.name.getPaint().setFakeBoldText(false);
            holder.indicator.setVisibility(View.GONE);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(v -> selectType(position, v));
        }
    }
    //创建视图
    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }
        // Keeps the row most recently inflated; each new holder overwrites it.
        itemView = inflater.inflate(R.layout.listview_book_type_item, parent, false);
        return new TypeViewHolder(itemView);
    }


    public void setOnItemClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeClickListener {
        void onTypeClick(int pos, View view);
    }

    /**
     * Holds the type name text and the selection indicator view of one row.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View indicator;

        public TypeViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tv_type_name);
            indicator = itemView.findViewById(R.id.view_lindicator);
        }

    }
}

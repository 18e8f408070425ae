/*
 * Keeps its own copy of the rows and asks the subclass for an ItemDelegate for each view type. The
 * delegate creates and binds each row view. A tap goes first to the delegate's onClick, then to
 * onItemClick and the listener.
 */
package app.shelf.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are built and bound by an ItemDelegate.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener listener;

    public abstract ItemDelegate<T> createItemDelegate(int viewType);

    public void refreshItems(List<T> list) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // until the next refresh. A null list throws at addAll.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDelegate<T> delegate = createItemDelegate(viewType);
        return new ItemViewHolder<>(delegate.createView(parent), delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only ItemViewHolder instances.
        ItemViewHolder<T> itemHolder = (ItemViewHolder<T>) holder;
        itemHolder.delegate.bindView(items.get(position), position);
        // The listener is set again on every bind. It reads getBindingAdapterPosition when the tap
        // happens, so the position is current. It is NO_POSITION (-1) if the row has gone.
        itemHolder.itemView.setOnClickListener(v -> {
            itemHolder.delegate.onClick();
            onItemClick(v, itemHolder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onItemClick(View view, int pos) {
        if (listener != null) {
            listener.onItemClick(view, pos);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}

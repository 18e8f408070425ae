package app.shelf.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder
{
    public ItemDelegate<T> adapter;
    /**
     * adapter must be non-null, because the constructor calls into it right away.
     */
    public ItemViewHolder(View itemView, ItemDelegate<T> adapter) {
        super(itemView);
        this.adapter = adapter;
        adapter.release();
    }
}

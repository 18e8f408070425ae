package app.shelf.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder
{
    public ItemDelegate<T> delegate;
    /**
     * delegate must be non-null, because the constructor calls into it right away.
     */
    public ItemViewHolder(View itemView, ItemDelegate<T> delegate) {
        super(itemView);
        this.delegate = delegate;
        delegate.initView();
    }
}

package d.t.a.j.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.h0;

/**
 * Holder for a view with nothing to bind; only the view is kept.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(@h0 View itemView) {
        super(itemView);
    }
}

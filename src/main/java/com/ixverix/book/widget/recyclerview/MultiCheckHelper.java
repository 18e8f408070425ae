/*
 * Reports the tapped row's state flipped from what it shows and touches no other row. The new
 * state is only reported; showing it is left to handle.
 */
package com.ixverix.book.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Any number of rows may be checked at once; a tap flips only the tapped row.
 */
public class MultiCheckHelper extends CheckHelper {

    public MultiCheckHelper(RecyclerView recyclerView, HandleStateChange handle) {
        super(recyclerView, handle);
    }

    @Override
    protected void onRowClicked(RecyclerView.ViewHolder holder) {
        handle.stateChange(holder, !isShownChecked(holder.itemView));
    }
}

/*
 * Turns taps on list rows into check-state reports. bindViewHolder sets a click listener on a
 * holder's row. The listener passes the row's current adapter position to handle.clickWhich, then
 * lets the subclass's onRowClicked decide the new state and report it through handle.stateChange.
 * isShownChecked reads the state from the first Checkable found in the row, so subclasses can work
 * from what is displayed.
 */
package com.ixverix.book.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the rows of a list checkable: a tap on a bound row flips its state and reports it.
 */
public abstract class CheckHelper {

    protected final RecyclerView recyclerView;
    protected final HandleStateChange handle;

    public CheckHelper(RecyclerView recyclerView, HandleStateChange handle) {
        this.recyclerView = recyclerView;
        this.handle = handle;
    }

    /**
     * Taps on this row now check or uncheck it.
     */
    public void bindViewHolder(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so a row that has moved
                // reports where it is now. NO_POSITION means the holder currently has no adapter
                // position, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                handle.clickWhich(position);
                onRowClicked(holder);
            }
        });
    }

    /**
     * Decides the row's new state and reports it through handle.stateChange.
     */
    protected abstract void onRowClicked(RecyclerView.ViewHolder holder);

    /**
     * The state the row shows: that of its first Checkable view (unchecked if it has none).
     */
    protected static boolean isShownChecked(View row) {
        Checkable checkable = findCheckable(row);
        return checkable != null && checkable.isChecked();
    }

    /**
     * Searches depth-first: the view itself, then each child in order, going through a child's
     * whole subtree before the next sibling.
     */
    private static Checkable findCheckable(View view) {
        if (view instanceof Checkable) {
            return (Checkable) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Checkable found = findCheckable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface HandleStateChange {
        void clickWhich(int position);

        void stateChange(RecyclerView.ViewHolder holder, boolean isCheck);
    }
}

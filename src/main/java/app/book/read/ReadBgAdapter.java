/*
 * Lists reading background drawables and marks one as selected. The selected index comes from a
 * ReadBgType's ordinal or from the last click. A click stores the position and redraws every row,
 * and binding shows the check mark only on the row whose position matches.
 */
package app.book.read;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.book.setting.ReadBgType;
import app.shelf.adapter.ItemAdapter;
import app.shelf.adapter.ItemDelegate;
import app.shelf.adapter.ItemViewHolder;

public class ReadBgAdapter extends ItemAdapter<Drawable> {

    private int selectedPosition;

    @Override
    public ItemDelegate<Drawable> createItemDelegate(int viewType) {
        return new ReadBgViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // ReadBgViewHolder.bindView hides the mark, and this re-shows it only for the selected
        // position.
        ReadBgViewHolder bgViewHolder = (ReadBgViewHolder) ((ItemViewHolder)holder).delegate;
        if(selectedPosition == position) {
            bgViewHolder.showChecked();
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        super.onItemClick(view, pos);
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setReadBgType(ReadBgType type) {
        // Assumes the drawables follow the order of ReadBgType's constants. For example, the third
        // constant selects position 2. No redraw is triggered here.
        selectedPosition = type.ordinal();
    }
}

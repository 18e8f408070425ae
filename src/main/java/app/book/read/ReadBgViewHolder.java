/*
 * Draws one background choice: the drawable fills a view, and a check icon can be shown over it.
 */
package app.book.read;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fenvetor.book.R;

import app.shelf.adapter.BaseItemDelegate;

public class ReadBgViewHolder extends BaseItemDelegate<Drawable> {

    private View bgView;
    private ImageView checkedView;
    @Override
    public int getLayoutId() {
        return R.layout.item_read_bg;
    }

    @Override
    public void initView() {
        bgView = findView(R.id.read_bg_view);
        checkedView = (ImageView) findView(R.id.read_bg_iv_checked);
    }

    @Override
    public void bindView(Drawable data, int position) {
        bgView.setBackground(data);

        // Hidden on every bind so a recycled row never keeps an old mark. The adapter calls
        // showChecked afterwards for the selected row.
        checkedView.setVisibility(View.GONE);
    }

    public void showChecked() {
        checkedView.setVisibility(View.VISIBLE);
    }
}

/*
 * Feeds a grid of category group names in which the cell at selectedIndex gets the checked
 * background and red text, and every other cell gets the unchecked background and grey text.
 * setSelectedIndex moves the highlight and redraws the grid.
 */
package app.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetor.book.R;
import com.ixverix.book.model.CategoryGroup;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryGroup> groups;

    /**
     * Defaults to 0, so the first cell shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    public CategoryGridAdapter(Context context, List<CategoryGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setSelectedIndex(int pos){
        this.selectedIndex = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups != null ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, or 0 when there is no list.
        return groups != null ? position : 0;
    }

    /**
     * Inflates a fresh cell on every call instead of reusing the passed-in view, then fills in the
     * name and the selected or unselected look.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        //加载item布局
        View item_gridview=View.inflate(context, R.layout.item_gridview, null);
        //找布局中的组件
        RelativeLayout ll=(RelativeLayout) item_gridview.findViewById(R.id.ll);
        TextView textView=(TextView) item_gridview.findViewById(R.id.tv);

        //加载数据
        textView.setText(groups.get(i).getName());
        // Only the cell whose index equals selectedIndex gets the checked drawable; the text
        // colour is switched with it.
        if(selectedIndex == i){
            ll.setBackgroundResource(R.drawable.radiobutton_background_checked);
            textView.setTextColor(context.getResources().getColor(R.color.book_store_tab_selected_red));
        }else{
            ll.setBackgroundResource(R.drawable.radiobutton_background_unchecked);
            textView.setTextColor(context.getResources().getColor(R.color.subcate_text_grey));
        }

        return item_gridview;
    }
}

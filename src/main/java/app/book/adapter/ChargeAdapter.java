/*
 * Shows recharge options as cells, each with a price tag and a coin tag, and marks at most one of
 * them as selected. selectedIndex starts at -1, so no cell is highlighted until setSelectedIndex
 * is called. getSelectedIndex lets the caller read the chosen option, or -1 if none has been
 * chosen. Colours come from the application instance's resources, and the layout inflater uses the
 * parent view's context.
 */
package app.book.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetor.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.ChargeInfoBean;

import java.util.List;

public class ChargeAdapter extends BaseAdapter {

    private List<ChargeInfoBean.ChargeInfo> charges;

    /**
     * -1 means nothing is selected; it matches no cell index, so every cell is drawn in the normal
     * look.
     */
    private int selectedIndex = -1;

    public ChargeAdapter(List<ChargeInfoBean.ChargeInfo> charges) {
        this.charges = charges;
    }

    public void setSelectedIndex(int pos){
        this.selectedIndex = pos;
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return charges != null ? charges.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0, not null.
        return charges != null ? charges.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return charges != null ? position : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChargeInfoBean.ChargeInfo chargeInfo = charges.get(i);
        //加载item布局
        View item_charge_item=View.inflate(viewGroup.getContext(), R.layout.item_charge_item, null);
        //找布局中的组件
        RelativeLayout ll=(RelativeLayout) item_charge_item.findViewById(R.id.rl_item);
        TextView tv_price=(TextView) item_charge_item.findViewById(R.id.tv_price);
        TextView tv_charge=(TextView) item_charge_item.findViewById(R.id.tv_coin);

        //加载数据
        tv_price.setText("" + chargeInfo.getPrice_tag());
        tv_charge.setText("" + chargeInfo.getCoin_tag());
        // Selected cells get the selected drawable and white text; all others get the normal
        // drawable and blue text.
        if(selectedIndex == i){
            ll.setBackgroundResource(R.drawable.charge_item_selected);
            tv_price.setTextColor(YMApplication.getApplicationInstance().getResources().getColor(R.color.white));
            tv_charge.setTextColor(YMApplication.getApplicationInstance().getResources().getColor(R.color.white));
        }else{
            ll.setBackgroundResource(R.drawable.charge_item_normal);
            tv_price.setTextColor(YMApplication.getApplicationInstance().getResources().getColor(R.color.book_store_tab_selected_blue));
            tv_charge.setTextColor(YMApplication.getApplicationInstance().getResources().getColor(R.color.book_store_tab_selected_blue));
        }

        return item_charge_item;
    }
}

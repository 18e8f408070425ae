package app.shelf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetor.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.SubjectBean;

import d.b.a.k_2;
import d.b.a.q.r.d.e0;
import app.book.util.DeviceInfo;

import java.util.List;

/**
 * 内容：书架 专题banner Adapter
 *
 */
public class SubjectAdapter extends d.d.a.d.a.f_2<SubjectBean.Subject, BaseViewHolder> {
    public SubjectAdapter(List<SubjectBean.Subject> data) {
        super(R.layout.item_subject, data);
    }

    @Override
    public void G(@n.e.a.d_2 BaseViewHolder viewHolder, SubjectBean.Subject item) {
        // Concatenating with "" shows a null title as the text "null" instead of passing null.
        viewHolder.setText(R.id.tv_title, item.getTitle() + "");

        new d.b.a.u.m.c_2.a_2().b(true).a();
        d.b.a.u.h_2 requestOptions = new d.b.a.u.h_2().x0(R.mipmap.default_banner_bg)
                .A(R.mipmap.default_banner_bg);

        d.b.a.u.h_2 requestOptions2 = d.b.a.u.h_2.T0(new e0(10));
        ((k_2) d.b.a.b_2.D(this.P()).r(item.getCover()).y0(YMApplication.getApplicationInstance().getResources().getDrawable(R.mipmap.default_banner_bg))).a(requestOptions2)
                .j1((ImageView) viewHolder.itemView.findViewById(R.id.iv_subject));

        // Reapplied on every bind, so a recycled view gets the filter again along with its new
        // cover.
        DeviceInfo.applyNightFilter((ImageView) viewHolder.itemView.findViewById(R.id.iv_subject));
    }
}

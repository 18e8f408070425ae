/*
 * Binds topic banner items to the item_subject layout. Each row gets its title text and a cover
 * loaded by Glide with rounded corners and a placeholder, then a night filter is applied to the
 * image view.
 */
package app.shelf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetor.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.SubjectBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.book.util.DeviceInfo;

import java.util.List;

/**
 * 内容：书架 专题banner Adapter
 *
 */
public class SubjectAdapter extends BaseQuickAdapter<SubjectBean.Subject, BaseViewHolder> {
    public SubjectAdapter(List<SubjectBean.Subject> data) {
        super(R.layout.item_subject, data);
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder viewHolder, SubjectBean.Subject item) {
        // Appending an empty string turns a null title into the text "null" rather than passing
        // null to setText.
        viewHolder.setText(R.id.tv_title, item.getTitle() + "");

        new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_banner_bg)
                .error(R.mipmap.default_banner_bg);

        // RoundedCorners(10) rounds the loaded bitmap's corners with a 10-pixel radius.
        RequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // The placeholder drawable shows in the image view until the cover finishes loading.
        Glide.with(this.getContext()).load(item.getCover()).placeholder(YMApplication.getApplicationInstance().getResources().getDrawable(R.mipmap.default_banner_bg)).apply(transformation)
                .into((ImageView) viewHolder.itemView.findViewById(R.id.iv_subject));

        DeviceInfo.applyNightFilter((ImageView) viewHolder.itemView.findViewById(R.id.iv_subject));
    }
}

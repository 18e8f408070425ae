/*
 * Binds one book from a list into a recommendation row. The row shows a round bordered cover, the
 * name, a trimmed formatted intro, a sub-category · author line and a one-decimal score. bind
 * returns early for an empty list, a position past the end or a null entry. It skips reloading the
 * cover when the view's tag already holds the same URL. Taps go to BookManCallback.onBookClick, or
 * show a toast if the entry is null at tap time.
 */
package d.t.a.j.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.fenvetor.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.CollBookBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import app.book.util.StringUtils;
import app.book.util.DeviceInfo;
import app.ui.view.BookManCallback;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendListViewHolder extends RecyclerView.ViewHolder {
    private ImageView coverView;
    private TextView nameView;
    private TextView descView;
    private TextView authorView;
    private TextView rateView;
    private View itemLayout;

    public RecommendListViewHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.mp_bookr_recommend_list_item_image);
        nameView = itemView.findViewById(R.id.recommend_list_item_bookname);
        descView = itemView.findViewById(R.id.recommend_list_item_bookdesc);
        authorView = itemView.findViewById(R.id.recommend_list_item_bookauthor);
        rateView = itemView.findViewById(R.id.recommend_list_item_rate);
        itemLayout = itemView.findViewById(R.id.mp_bookr_recommend_list_item_layout);
    }

    public void bind(Context context, final List<CollBookBean> books, final BookManCallback callback, final int position) {
        // For example, with size 3 and position 3 the method returns and the row keeps its
        // previous content.
        if (books.size() <= 0 || books.size() <= position || books.get(position) == null) {
            return;
        }
        // the cover url is kept as tag so an unchanged cover is not loaded again
        if (coverView.getTag() == null || !coverView.getTag().equals(books.get(position).getBook_pic())) {
            // The tag is cleared first and set to the URL only after the load starts. A bind that
            // stops in between therefore leaves no URL, and the next bind loads again.
            coverView.setTag(null);

            DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build();

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_cover_bg)
                    .error(R.mipmap.icon_cover_bg);

            // Crops the cover to a circle with a border of width 1, coloured with book_border from
            // the application's resources.
            RequestOptions requestOptionsWithBorder = RequestOptions
                    .bitmapTransform(new CropCircleWithBorderTransformation(1,
                            YMApplication.getApplicationInstance().getResources().getColor(R.color.book_border)));

            // The circular border options are the ones applied to this load.
            Glide.with(context)
                    .load(books.get(position).getBook_pic())
                    .transition(DrawableTransitionOptions.withCrossFade(options))
                    .apply(requestOptionsWithBorder)
                    .into(coverView);

            DeviceInfo.applyNightFilter(coverView);
            // Storing the URL lets a later bind of the same book skip the reload.
            coverView.setTag(books.get(position).getBook_pic());
        }
        nameView.setText(books.get(position).getName());

        String desc = StringUtils.formatText(books.get(position).getIntro().getBook_intro());
        // The formatted intro is trimmed of leading and trailing whitespace before display.
        descView.setText(desc.trim());

        authorView.setText(books.get(position).getSub_category().getName() + " · " + books.get(position).getAuthor_name());

        // The score is divided by 10.0 and shown with one decimal. For example, 72 becomes 7.2.
        double ratingscore = books.get(position).getProfile().getScore() / 10.0;
        DecimalFormat format = new DecimalFormat("0.0");
        rateView.setText(format.format(ratingscore) + "分");

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again at tap time, since the list may have changed since bind.
                // A null entry shows a long toast instead of calling the callback.
                if (books.get(position) == null) {
                    Toast.makeText(YMApplication.getApplicationInstance(),
                            "书籍信息错误,看看其他的吧~", Toast.LENGTH_LONG).show();
                } else {
                    callback.onBookClick(v, books.get(position));
                }
            }
        });
    }
}

/*
 * Header row holding a looping banner pager and four navigation entries. The constructor routes
 * taps on all four entries to this holder's onClick, which passes the tapped view to
 * BookManCallback.onNavClick. bind stores the callback and then loads the banners. Navigation taps
 * before bind are dropped because the callback is still null.
 */
package d.t.a.j.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.widget.LoopViewPager;

import app.ui.view.BookManCallback;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    //轮播banner的管理类
    private LoopViewPager bannerPager;

    //排行，榜单等主功能
    private View sortView;
    private View rankView;
    private View newView;
    private View subjectView;

    private BookManCallback callback;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerPager = itemView.findViewById(R.id.loop_view);
        sortView = itemView.findViewById(R.id.ll_book_sort);
        rankView = itemView.findViewById(R.id.ll_book_rank);
        newView = itemView.findViewById(R.id.ll_book_new);
        subjectView = itemView.findViewById(R.id.ll_book_subject);

        sortView.setOnClickListener(this);
        rankView.setOnClickListener(this);
        newView.setOnClickListener(this);
        subjectView.setOnClickListener(this);
    }

    /**
     * Sets the selected and unselected indicator images and a delay of 3000, then supplies the
     * banner list. A banner tap reaches onBannerClick only while bannerPager.isCycle() is true.
     */
    private void setupBanners(final List<BannerEntity.Result.Banners> bannersList) {
        bannerPager.setIndicators(R.mipmap.ad_select, R.mipmap.ad_unselect);
        bannerPager.setDelay(3000);
        bannerPager.setData(bannersList, new LoopViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(BannerEntity.Result.Banners info, int position, View imageView) {
                if (bannerPager.isCycle()) {
                    callback.onBannerClick(info);
                }
            }
        });
    }

    public void bind(Context context, List<BannerEntity.Result.Banners> bannersList, BookManCallback callback) {
        // The callback is stored before setupBanners so that banner taps use the current callback.
        this.callback = callback;
        setupBanners(bannersList);
    }

    @Override
    public void onClick(View v) {
        // The callback receives the tapped view and tells the four entries apart by it.
        if (null != callback)
            callback.onNavClick(v);
    }
}

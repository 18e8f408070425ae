/*
 * Shows the male bookstore page: a vertical list with banners, a recommended-books block and a
 * paged guess-you-like list, inside a pull-to-refresh layout. initData creates the adapter and the
 * refresh layout, bindEvents wires refresh and load-more to the presenter, and afterViewCreated
 * starts the first load. Presenter results come back through showBanners and the guess-like
 * callbacks, which fill the adapter. The adapter reports taps back through the callback methods,
 * which open detail, web, topic and navigation screens. Subclasses change only getGender, which
 * sets the navigation extras and the key for the recommendation cache.
 */
package app.ui.bookstore;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenvetor.book.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.GuessLikeEntity;
import com.ixverix.book.view.impl.BookDetailActivity;
import com.ixverix.book.view.impl.CategoryVPActivity;
import com.ixverix.book.view.impl.NewBookActivity;
import com.ixverix.book.view.impl.RankActivity;
import com.ixverix.book.view.impl.SubjectActivity;
import com.ixverix.book.view.impl.SubjectListActivity;
import com.ixverix.book.view.impl.WebViewLoadActivity;

import app.base.mvp.BaseFragment;
import app.benefit.RecommendPresenterImpl;
import app.book.adapter.BookManAdapter;
import app.book.util.ActionThrottle;
import app.book.util.NumberFormatUtil;
import app.book.util.SpUtils;
import app.view.contract.RecommendView;
import app.ui.view.BookManCallback;
import app.ui.view.BookManView;
import d.t.a.reader.BookShelfManager;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class BookManFragment extends BaseFragment<RecommendView> implements BookManView, BookManCallback {


    /**
     * These values match those stored under "selected_gender", where a missing value is read as
     * male.
     */
    public  static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;


    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private BookManAdapter adapter;

    /**
     * Full recommendation list from the server; it stays null until showBanners runs, and
     * onRecommendMore reshuffles from it.
     */
    private List<BannerEntity.Result.RecommendBook> recommendBooks;


    @Override
    public void onNavClick(View v) {
        // Each entry opens its screen with this fragment's gender, so the female subclass passes 2
        // instead of 1; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_book_new:
                Intent newBookIntent = new Intent(getContext(), NewBookActivity.class);
                newBookIntent.putExtra("gender", getGender());
                getContext().startActivity(newBookIntent);

                break;
            case R.id.ll_book_sort:
                Intent sortIntent = new Intent(getContext(), CategoryVPActivity.class);
                sortIntent.putExtra("gender", getGender());
                getContext().startActivity(sortIntent);
                break;
            case R.id.ll_book_rank:
                Intent rankIntent = new Intent(getContext(), RankActivity.class);
                rankIntent.putExtra("gender", getGender());
                getContext().startActivity(rankIntent);
                break;
            case R.id.ll_book_subject:
                Intent subjectIntent = new Intent(getContext(), SubjectActivity.class);
                subjectIntent.putExtra("gender", getGender());
                getContext().startActivity(subjectIntent);
                break;

        }

    }

    /**
     * The rest of the class reads this fragment's gender through this method.
     */
    @Override
    public int getGender() {
        return GENDER_MALE;
    }

    @Override
    public RecommendView createPresenter() {
        return new RecommendPresenterImpl();
    }

    @Override
    public void showBanners(BannerEntity bannerEntity) {
        adapter.setBanners(bannerEntity.getResult().getBanners());
        adapter.setRecommendBooks(bannerEntity.getResult().getRecommend_books());
        // The full list is kept apart because onRecommendMore may later give the adapter a
        // reshuffled subset.
        this.recommendBooks = bannerEntity.getResult().getRecommend_books();

        //将精选数据缓存起来
        int gender = (int) SpUtils.get(getContext(), "selected_gender", GENDER_MALE);
        // Only the page whose gender matches the stored selection caches and announces its list.
        // With "selected_gender" set to 2, the male page skips this block, while the female page
        // stores its books under 2 and posts 2 on "rxbus_recommend_update".
        if (gender == getGender()) {
            BookShelfManager.getInstance().putRecommendBooks(getGender(), recommendBooks);
            RxBus.get().post("rxbus_recommend_update", gender);
        }

    }

    @Override
    public void onBannerClick(BannerEntity.Result.Banners banner) {

        // A tap is dropped when ActionThrottle.isDoubleTap(500) reports a repeat, so a quick
        // double tap does not open two screens.
        if (ActionThrottle.isDoubleTap(500)) return;

        // The banner type picks the target: book detail by id, a web page by url, or a topic list
        // by cover and id; any other type does nothing.
        if (banner.getType().equals("book")) {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("from", 3);//点击图片
            intent.putExtra("bookid", banner.getBook_id());
            getContext().startActivity(intent);
        } else if (banner.getType().equals("url")) {
            Intent intent = new Intent(getContext(), WebViewLoadActivity.class);
            intent.putExtra("url", banner.getUrl());
            getContext().startActivity(intent);
        } else if(banner.getType().equals("topic")){
            Intent intent = new Intent(getContext(), SubjectListActivity.class);
            intent.putExtra("cover", banner.getTopic().getCover());
            intent.putExtra("id", banner.getTopic().getId());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onRecommendMore(int position, String bookName) {

        // Before showBanners runs, or when the server sent no books, the user gets only a toast.
        if (recommendBooks != null && recommendBooks.size() > 0 && adapter != null) {
            List<BannerEntity.Result.RecommendBook> books = new ArrayList<>();
            // Indices are drawn from 0 to size-1, so with 8 books each one is between 0 and 7. The
            // picked books replace what the adapter shows, while recommendBooks keeps the full
            // list.
            int[] randomNumber = NumberFormatUtil.randomDistinctInts(0, recommendBooks.size() - 1);
            for (int i = 0; i < randomNumber.length; i++) {
                books.add(recommendBooks.get(randomNumber[i]));
            }
            adapter.setRecommendBooks(books);
        } else {
            Toast.makeText(YMApplication.getApplicationInstance(), "没有更多啦~", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGuessLikeRefresh(GuessLikeEntity entity) {
        // A refresh replaces the guess-like list and ends the header animation; load-more below
        // appends instead.
        adapter.setBooks(entity.getResult().getData());
        refreshLayout.finishRefresh();
    }

    @Override
    public void onGuessLikeLoadMore(GuessLikeEntity entity) {
        adapter.appendBooks(entity.getResult().getData());
        refreshLayout.finishLoadMore();
    }


    @Override
    public void hideLoading() {
    }


    @Override
    public void onBookClick(View view, CollBookBean book) {
        // Uses the same throttle as banner taps; the whole book object is passed, not an id.
        if (ActionThrottle.isDoubleTap(500)) return;

        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.putExtra("from", 0); //点击书籍
        intent.putExtra("data", book);
        getContext().startActivity(intent);
    }


    @Override
    public void bindEvents() {

        // refreshLayout is assigned in initData, which must therefore run before this method.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-to-refresh restarts paging at 1 and reloads banners and the first
                // guess-like page, which arrives in onGuessLikeRefresh.
                presenter.setPageIndex(1);

                presenter.loadBanners();

                presenter.loadGuessLike();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page arrives in onGuessLikeLoadMore.
                presenter.loadMoreGuessLike();
            }
        });
        refreshLayout.finishRefresh();


    }



    @Override
    public void initData() {
        super.initData();

        recyclerView = rootView.findViewById(R.id.book_man_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new BookManAdapter(getContext(), this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.book_refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_book_man_layout, container, false);
    }

    @Override
    public void afterViewCreated() {
        // Unlike pull-to-refresh, this first load does not reset the page index.
        presenter.loadBanners();
        presenter.loadGuessLike();
    }
}

/*
 * Drives a recommendation screen with a banner request and a paged guess-like list, both filtered
 * by the view's gender and passed view.bindToLife(). Banner results go to showBanners, and
 * guess-like results go to onGuessLikeRefresh or onGuessLikeLoadMore. Both guess-like calls read
 * pageIndex through getPageIndex when the request is built and change it only after a 200
 * response. That counter is the state shared by refresh, load-more and setPageIndex.
 */
package app.benefit;

import android.widget.Toast;

import app.api.ApiClient;
import app.base.mvp.BasePresenter;
import app.ui.view.RecommendListView;
import app.view.contract.RecommendView;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.GuessLikeEntity;

import rx.Subscriber;

public class RecommendPresenterImpl extends BasePresenter<RecommendListView> implements RecommendView {

    /**
     * Next guess-like page to fetch, starting at 1; the banner request does not use it.
     */
    private int pageIndex = 1;

    @Override
    public void loadBanners() {
        ApiClient.getInstance()
                .getBanner(new Subscriber<BannerEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(YMApplication.getApplicationInstance(), "获取推荐失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BannerEntity entity) {

                        // A non-200 code shows a toast with the code and the result's string form
                        // appended; a network error shows a plain toast and prints the stack
                        // trace.
                        if (entity.getCode() == 200) {
                            view.showBanners(entity);
                        } else {
                            Toast.makeText(YMApplication.getApplicationInstance(), "获取推荐失败 code=" + entity.getCode() + entity.getResult(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, view.getGender(), view.bindToLife());
    }

    @Override
    public void loadGuessLike() {

        ApiClient.getInstance()
                .getGuessLikeBooks(new Subscriber<GuessLikeEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(YMApplication.getApplicationInstance(), "获取失败 ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(GuessLikeEntity entity) {
                        // Refresh advances the page on every 200 response, even an empty one, and
                        // does not reset to 1 first. For example, with pageIndex at 4, a refresh
                        // requests page 4 and leaves pageIndex at 5 unless setPageIndex was called
                        // before it.
                        if (entity.getCode() == 200) {
                            pageIndex++;
                            view.onGuessLikeRefresh(entity);
                        } else {
                            Toast.makeText(YMApplication.getApplicationInstance(), "获取失败 code=" + entity.getCode() + entity.getResult(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, view.getGender(), getPageIndex(), view.bindToLife());

    }

    @Override
    public void setPageIndex(int value) {
        this.pageIndex = value;
    }


    /**
     * Public accessor outside the RecommendView contract; both guess-like requests take their page
     * from it.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void loadMoreGuessLike() {

        ApiClient.getInstance()
                .getGuessLikeBooks(new Subscriber<GuessLikeEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(YMApplication.getApplicationInstance(), "获取列表网络加载失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(GuessLikeEntity entity) {
                        if (entity.getCode() == 200) {
                            // only advance the page when this one returned data
                            if (entity.getResult().getData() != null && entity.getResult().getData().size() > 0)
                                pageIndex++;
                            // Example: with pageIndex 3 and an empty data list, pageIndex stays 3
                            // but the view still receives the entity, so the next load-more asks
                            // for page 3 again.
                            view.onGuessLikeLoadMore(entity);
                        } else {
                            Toast.makeText(YMApplication.getApplicationInstance(), "加载失败 code=" + entity.getCode() + entity.getResult(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, view.getGender(), getPageIndex(), view.bindToLife());
    }


    @Override
    public void detachPresenter() {

    }
}

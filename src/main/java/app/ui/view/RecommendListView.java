package app.ui.view;

import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.GuessLikeEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import app.base.BaseView;

/**
 * What RecommendPresenterImpl asks of a channel page: banners with the recommend card, and the
 * guess-like list, first page and further pages.
 */
public interface RecommendListView extends BaseView {

    void showBanners(BannerEntity bannerEntity);

    void onGuessLikeRefresh(GuessLikeEntity entity);

    void onGuessLikeLoadMore(GuessLikeEntity entity);

    <T> LifecycleTransformer<T> bindToLife();
}

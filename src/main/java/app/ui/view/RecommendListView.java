/*
 * getGender picks the channel for every request. bindToLife returns an rxlifecycle2 transformer
 * that ends a request when the page's lifecycle moves on. showBanners gets the banners and the
 * recommend card together in one BannerEntity.
 */
package app.ui.view;

import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.GuessLikeEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import app.base.BaseView;

/**
 * What RecommendPresenterImpl asks of a channel page: banners with the recommend card, and the
 * guess-like list, first page and further pages, all for the page's gender (1 male, 2 female).
 */
public interface RecommendListView extends BaseView {

    int getGender();

    void showBanners(BannerEntity bannerEntity);

    void onGuessLikeRefresh(GuessLikeEntity entity);

    void onGuessLikeLoadMore(GuessLikeEntity entity);

    <T> LifecycleTransformer<T> bindToLife();
}

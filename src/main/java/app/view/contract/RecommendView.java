/*
 * Presenter contract for banners and paged guess-like lists, implemented by
 * RecommendPresenterImpl.
 */
package app.view.contract;

import app.base.MvpPresenter;

public interface RecommendView extends MvpPresenter {
    void loadBanners();
    void loadGuessLike();
    void setPageIndex(int index);
    void loadMoreGuessLike();
}

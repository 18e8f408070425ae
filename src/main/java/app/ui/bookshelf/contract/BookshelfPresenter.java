package app.ui.bookshelf.contract;

import app.base.MvpView;

/**
 * 内容：书架的MVP的P
 *
 */

public interface BookshelfPresenter extends MvpView {
    /**
     * isRefresh true calls showLoading first; books load either way.
     */
    void loadBooks(boolean isRefresh);

    void refreshRecommend();
}

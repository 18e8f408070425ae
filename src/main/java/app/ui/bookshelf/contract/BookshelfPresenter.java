/*
 * Presenter contract for loading shelf books and seeding recommendations.
 */
package app.ui.bookshelf.contract;

import app.base.MvpPresenter;

/**
 * 内容：书架的MVP的P
 *
 */

public interface BookshelfPresenter extends MvpPresenter {
    void loadBooks(boolean isRefresh);

    void refreshRecommend();
}

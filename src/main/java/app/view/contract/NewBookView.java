/*
 * Presenter contract for paged new-book lists, implemented by NewBookPresenterImpl.
 */
package app.view.contract;

import app.base.MvpPresenter;

public interface NewBookView extends MvpPresenter {
    void loadNewBookList();
    void loadMoreNewBooks();
    void setPageIndex(int index);
}

package app.view.contract;

import app.base.MvpView;

/**
 * setPageIndex sets the page number that the next load requests.
 */
public interface NewBookView extends MvpView {
    void loadNewBookList();
    void loadMoreNewBooks();
    void setPageIndex(int index);
}

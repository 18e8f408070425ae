/*
 * Presenter of one category page: it holds the top and mid category ids that the view sets and
 * loads books for them.
 */
package app.view.contract;

import app.base.MvpPresenter;

/**
 * Each setter has a matching getter; loadBooks(true) starts again at the first page.
 */
public interface SubCategoryBookView extends MvpPresenter {
    void setTopCategory(int id);
    int getMidCategory();
    void loadBooks(boolean refresh);
    void setMidCategory(int id);
    int getTopCategory();
}

/*
 * Presenter contract with a single call to load book categories, implemented by
 * BookCategoryPresenterImpl.
 */
package app.view.contract;

import app.base.MvpPresenter;

public interface BookCategoryView extends MvpPresenter {
    void loadCategories();
}

package app.view.contract;

import app.base.MvpView;

/**
 * Contract with one operation, which starts loading the book categories.
 */
public interface BookCategoryView extends MvpView {
    void loadCategories();
}

/*
 * The presenter gives the view the loaded categories or a failure, asks it to show loading, and
 * reads its page type.
 */
package app.ui.view;

import com.ixverix.book.model.BookCategoryBean;

import app.base.BaseView;

/**
 * The category browser: one page per top category once they are loaded.
 */
public interface CategoryView extends BaseView {

    void showCategories(BookCategoryBean result);

    void onCategoryLoadFailed();

    void showLoading();

    int getPageType();
}

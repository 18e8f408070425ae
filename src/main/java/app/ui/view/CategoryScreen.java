/*
 * Extends BaseView with the two list callbacks that a category presenter calls while loading
 * pages.
 */
package app.ui.view;

import com.ixverix.book.model.CollBookBean;

import java.util.List;

import app.base.BaseView;

/**
 * The books of one category: showBooks replaces the list with the first page, appendBooks adds the
 * next.
 */
public interface CategoryScreen extends BaseView {

    void showBooks(List<CollBookBean> books);

    void appendBooks(List<CollBookBean> books);
}

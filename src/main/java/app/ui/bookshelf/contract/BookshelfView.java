/*
 * View contract the shelf presenter drives: loading indicator, messages, showing books and
 * exposing the current book list.
 */
package app.ui.bookshelf.contract;

import com.ixverix.book.model.CollBookBean;

import app.base.BaseView;

import java.util.List;

/**
 * 内容：书架的MVP的View
 *
 */

public interface BookshelfView extends BaseView {

    void showLoading();

    void hideLoading();

    List<CollBookBean> getCollBooks();

    void showMessage(String msg);

    void showBooks(List<CollBookBean> collBookBeans);
}

/*
 * Presenter contract for a bookshelf: loading and refreshing the shelf, an edit state with a
 * checked count, deleting the selection, and fetching the last book.
 */
package app.view.contract;

import app.base.MvpPresenter;
import com.ixverix.book.model.BookShelfBean;
import com.ixverix.book.model.CollBookBean;

public interface BookShelfView extends MvpPresenter {
    void loadShelf();
    void refreshShelf();
    BookShelfBean getShelfBean();
    void deleteSelected();
    CollBookBean getLastBook();
    int getCheckedCount();
    Boolean isEditing();
}

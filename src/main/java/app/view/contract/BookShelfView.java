package app.view.contract;

import app.base.MvpView;
import com.ixverix.book.model.BookShelfBean;
import com.ixverix.book.model.CollBookBean;

/**
 * isEditing returns a boxed Boolean; unboxing a null result would throw.
 */
public interface BookShelfView extends MvpView {
    void loadShelf();
    void refreshShelf();
    BookShelfBean getShelfBean();
    void deleteSelected();
    CollBookBean getLastBook();
    int getCheckedCount();
    Boolean isEditing();
}

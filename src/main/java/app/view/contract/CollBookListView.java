/*
 * Presenter contract implemented by CollBookPresenterImpl, which filters collected books and
 * ignores selection.
 */
package app.view.contract;

import app.base.MvpPresenter;
import com.ixverix.book.model.CollBookBean;

import java.util.List;

public interface CollBookListView extends MvpPresenter {
    void onBookSelected(CollBookBean book);
    List<CollBookBean> getNotUpdatedBooks();
}

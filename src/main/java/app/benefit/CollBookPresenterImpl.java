/*
 * Supplies the read-history view with the collected books whose isUpdate flag is false.
 * getNotUpdatedBooks filters the list from CollBookManager.findCollBooksByLastRead into a new
 * list, while onBookSelected and detachPresenter do nothing.
 */
package app.benefit;

import app.base.mvp.BasePresenter;
import app.book.db.CollBookManager;
import app.ui.view.ReadHistoryView;
import app.view.contract.CollBookListView;
import com.ixverix.book.model.CollBookBean;

import java.util.ArrayList;
import java.util.List;

public class CollBookPresenterImpl extends BasePresenter<ReadHistoryView> implements CollBookListView {
    @Override
    public void onBookSelected(CollBookBean bean) {

    }

    @Override
    public List<CollBookBean> getNotUpdatedBooks() {
        List<CollBookBean> list = new ArrayList<>();
        List<CollBookBean> beans = CollBookManager.getInstance().findCollBooksByLastRead();
        for (int i = 0; i < beans.size(); i++) {
            // The filter keeps the source order, and an empty source gives an empty, non-null
            // list.
            if (!beans.get(i).isUpdate()) {
                list.add(beans.get(i));
            }
        }
        return list;
    }


    @Override
    public void detachPresenter() {

    }
}

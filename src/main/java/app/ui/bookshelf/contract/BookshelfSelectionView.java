/*
 * View contract reporting selected and total counts during selection.
 */
package app.ui.bookshelf.contract;

import app.base.BaseView;

public interface BookshelfSelectionView extends BaseView {

    int getSelectedCount();

    int getTotalCount();
}

/*
 * bindToLife gives a LifecycleTransformer, so requests end with the screen, and getGender tells
 * the presenter which channel to ask for.
 */
package app.ui.view;

import com.ixverix.book.model.NewBookEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import app.base.BaseView;

/**
 * What NewBookPresenterImpl asks of the new-books screen: showNewBooks gets the first page,
 * showMoreNewBooks each further page, of the screen's gender.
 */
public interface NewBookListView extends BaseView {

    int getGender();

    void showNewBooks(NewBookEntity entity);

    void showMoreNewBooks(NewBookEntity entity);

    <T> LifecycleTransformer<T> bindToLife();
}

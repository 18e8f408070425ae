/*
 * The presenter reads getGender, receives the types and then the books, and wraps its requests
 * with bindToLifecycle so they end with the screen's lifecycle.
 */
package app.ui.view;

import com.ixverix.book.model.RankGroupInfo;
import com.ixverix.book.model.RankListBookEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import app.base.BaseView;

/**
 * The rankings screen: the rank types, then the books of the chosen type for its gender.
 */
public interface RankScreen extends BaseView {

    void onTypesReceived(RankGroupInfo rankGroupInfo);

    void onBooksReceived(RankListBookEntity rankListBookEntity);

    int getGender();

    <T> LifecycleTransformer<T> bindToLifecycle();
}

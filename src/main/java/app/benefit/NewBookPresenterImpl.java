/*
 * Loads paged lists of new books for the view's gender and passes them to a NewBookListView.
 * loadNewBookList and loadMoreNewBooks send the same ApiClient request with the shared pageIndex
 * and differ only in which view method receives the result. Each 200 response moves pageIndex on
 * by one. Neither load method resets it, so after two successful loads a third call asks for page
 * 3 unless setPageIndex is called first.
 */
package app.benefit;

import android.widget.Toast;

import app.api.ApiClient;
import app.base.mvp.BasePresenter;
import app.ui.view.NewBookListView;
import app.view.contract.NewBookView;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.NewBookEntity;

import rx.Subscriber;

public class NewBookPresenterImpl extends BasePresenter<NewBookListView> implements NewBookView {
    /**
     * Next page to request, starting at 1. It is shared by both load methods and incremented only
     * on a 200 response, so a failed page is requested again next time.
     */
    private int pageIndex = 1;

    @Override
    public void loadNewBookList() {
        Subscriber<NewBookEntity> subscriber = new Subscriber<NewBookEntity>() {
            @Override
            public void onCompleted() {
            }

            // Network errors show the same toast as an error code.
            @Override
            public void onError(Throwable e) {
                Toast.makeText(YMApplication.getApplicationInstance(), "获取出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NewBookEntity entity) {
                if (entity.getCode() == 200) {
                    pageIndex++;
                    view.showNewBooks(entity);
                } else {
                    Toast.makeText(YMApplication.getApplicationInstance(), "获取出错", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The page number is read when the request is built, so two calls made before either
        // response arrives both ask for the same page.
        ApiClient.getInstance().getNewBooks(subscriber, view.getGender(), pageIndex, view.bindToLife());
    }

    @Override
    public void loadMoreNewBooks() {
        Subscriber<NewBookEntity> subscriber = new Subscriber<NewBookEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(YMApplication.getApplicationInstance(), "获取出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NewBookEntity entity) {
                if (entity.getCode() == 200) {
                    // Same rule as the first load: a 200 response advances the page even when it
                    // carries no books.
                    pageIndex++;
                    view.showMoreNewBooks(entity);
                } else {
                    Toast.makeText(YMApplication.getApplicationInstance(), "获取出错", Toast.LENGTH_SHORT).show();
                }
            }
        };
        ApiClient.getInstance().getNewBooks(subscriber, view.getGender(), pageIndex, view.bindToLife());
    }

    @Override
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    @Override
    public void detachPresenter() {

    }
}

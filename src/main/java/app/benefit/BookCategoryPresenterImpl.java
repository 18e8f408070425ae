/*
 * Fetches the book category list over the network and hands it to the attached CategoryView.
 * loadCategories builds an RxJava Subscriber and passes it to a new ApiClient instance. The
 * response code picks between showCategories and onCategoryLoadFailed, and a transport error also
 * ends in onCategoryLoadFailed after a toast.
 */
package app.benefit;

import android.widget.Toast;

import app.api.ApiClient;
import app.base.mvp.BasePresenter;
import app.ui.view.CategoryView;
import app.view.contract.BookCategoryView;
import com.ixverix.book.YMApplication;
import com.ixverix.book.model.BookCategoryBean;

import rx.Subscriber;

public class BookCategoryPresenterImpl extends BasePresenter<CategoryView> implements BookCategoryView {
    @Override
    public void loadCategories() {
        Subscriber<BookCategoryBean> subscriber = new Subscriber<BookCategoryBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(YMApplication.getApplicationInstance(), "网络连接失败!群殴们很纯洁拍卖行瑟吉欧", Toast.LENGTH_SHORT).show();
                view.onCategoryLoadFailed();
                e.printStackTrace();
            }

            @Override
            public void onNext(BookCategoryBean bookCategoryBean) {
                // Only code 200 counts as success; any other code shows a toast and reports
                // failure to the view, the same outcome the view sees for a network error.
                if (bookCategoryBean.getCode() == 200) {
                    view.showCategories(bookCategoryBean);
                } else {
                    Toast.makeText(YMApplication.getApplicationInstance(), "获取分类失败!", Toast.LENGTH_SHORT).show();
                    view.onCategoryLoadFailed();
                }
            }
        };
        new ApiClient().getBookCategories(subscriber);
    }


    @Override
    public void detachPresenter() {

    }
}

/*
 * Loads the shelf's collected books off the main thread and hands them to the view, reloading
 * whenever the event bus reports a book added, removed or its progress updated. It also seeds an
 * empty shelf with the first four recommended books for the gender saved in preferences.
 * attachPresenter registers the presenter on the bus and detachPresenter unregisters it, so the
 * subscribers fire only between those two calls.
 */
package app.ui.bookshelf.impl;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.CollBookBean;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import app.base.BaseView;
import app.base.mvp.BasePresenter;
import d.t.a.reader.BookShelfManager;
import app.book.db.CollBookManager;
import app.book.util.AppConstants;
import app.book.util.SpUtils;
import app.rx.observer.BaseObserver;
import app.ui.bookshelf.contract.BookshelfPresenter;
import app.ui.bookshelf.contract.BookshelfView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 内容：书架的MVP的P的实现
 *
 */

public class BookshelfPresenterImpl extends BasePresenter<BookshelfView> implements BookshelfPresenter {

    @Override
    public void attachPresenter(@Nullable BaseView baseView) {
        super.attachPresenter(baseView);

        //绑定
        RxBus.get().register(this);
    }

    @Override
    public void detachPresenter() {

        //解绑
        RxBus.get().unregister(this);
    }

    @Override
    public void loadBooks(final boolean isRefresh) {

        // Only a refresh shows the loading indicator; the bus-driven reload passes false and
        // updates silently.
        if (isRefresh) {
            view.showLoading();
        }

        Observable.create(new ObservableOnSubscribe<List<CollBookBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CollBookBean>> emitter) throws Exception {
                // Runs on an io thread; a null result becomes an empty list so the view still gets
                // a call.
                List<CollBookBean> books = CollBookManager.getInstance().findCollBooksByLastRead();
                //只保留已收藏的书籍
                if (books == null) {
                    emitter.onNext(new ArrayList<CollBookBean>());
                } else {
                    List<CollBookBean> resultList = new ArrayList<>();
                    for (int i = 0; i < books.size(); i++) {
                        if (books.get(i).isColleced()) {
                            resultList.add(books.get(i));
                        }
                    }
                    emitter.onNext(resultList);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CollBookBean>>() {
                    @Override
                    public void onNext(List<CollBookBean> value) {
                        // Delivered on the main thread; hideLoading pairs with the showLoading
                        // above and runs only for a refresh.
                        if (value != null) {
                            view.showBooks(value);
                            if (isRefresh) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Subscribe(tags = {
            @Tag("rxbus_add_book"),
            @Tag("rxbus_remove_book"),
            @Tag("rxbus_update_book_progress")
    }, thread = EventThread.MAIN_THREAD)
    public void handleAddOrRemoveBook(CollBookBean collBookBean) {
        // Any of the three events reloads without the loading indicator.
        loadBooks(false);
    }


    @Override
    public void refreshRecommend() {
        // Routes through the same check the rxbus_recommend_update event triggers.
        onRecommendUpdate(1);
    }

    @Subscribe(tags = {@Tag("rxbus_recommend_update")}, thread = EventThread.MAIN_THREAD)
    public void onRecommendUpdate(Integer integer) {

        // 书架为空且尚未添加过推荐书时，自动加入前四本推荐书
        boolean isAddedBooks = (boolean) SpUtils.get(YMApplication.getApplicationInstance(), AppConstants.IS_ADDED_KEY, false);
        // Seeding stops unless the view reports an empty, non-null list and the added-books
        // preference flag is false.
        if (view.getCollBooks() == null || view.getCollBooks().size() > 0 || isAddedBooks == true) {
            return;
        }

        // Gender defaults to 1 when none is saved.
        int gender = (Integer) SpUtils.get(view.getContext(),
                "selected_gender",
                1);

        List<CollBookBean> recommendList = BookShelfManager.getInstance().getRecommendBooks(gender);
        // Nothing is added unless at least four recommendations exist: with three, none are; with
        // ten, only the first four are.
        if (recommendList != null && recommendList.size() >= 4) {

            for(int i = 0; i < 4; i ++) {
                BookShelfManager.getInstance().addToBookShelf(recommendList.get(i), null);
            }
        }
    }
}

/*
 * Drives the book detail screen through the BookShelfView contract, treating the single book as
 * the shelf. attachPresenter registers on RxBus and calls loadShelf, which fetches the detail,
 * merges this device's shelf flags into it, and then has bindData redraw. refreshShelf and
 * deleteSelected change the book's shelf state. An add is confirmed by the rxbus_add_book event,
 * and a removal is announced with rxbus_remove_book. The book field is shared by all of these and
 * stays null until the detail arrives when the screen was opened by id.
 */
package app.benefit;

import android.content.Intent;
import android.os.Bundle;

import app.api.ApiClient;
import app.base.BaseView;
import app.base.mvp.BasePresenter;
import app.book.db.CollBookManager;
import app.ui.view.BookDetailView;
import app.view.contract.BookShelfView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ixverix.book.model.BookDetailBean;
import com.ixverix.book.model.BookShelfBean;
import com.ixverix.book.model.CollBookBean;

import d.t.a.reader.BookShelfManager;
import rx.Subscriber;

/**
 * The book detail screen's presenter: the book comes from the "data" extra (a list's book) or the
 * "bookid" extra (banner, notification); its full detail, with the first chapter, is then fetched,
 * and the shelf state is the local one.
 */
public class BookDetailPresenterImpl extends BasePresenter<BookDetailView> implements BookShelfView {
    private final Intent intent;
    private CollBookBean book;

    public BookDetailPresenterImpl(Intent intent) {
        this.intent = intent;
        // Null when the screen was opened without the data extra; loadShelf then falls back to the
        // bookid extra.
        book = (CollBookBean) intent.getSerializableExtra("data");
    }

    @Override
    public void attachPresenter(BaseView baseView) {
        super.attachPresenter(baseView);
        RxBus.get().register(this);
        loadShelf();
    }

    @Override
    public void detachPresenter() {
        RxBus.get().unregister(this);
    }

    @Override
    public void loadShelf() {
        Bundle extras = intent.getExtras();
        // The book's own id takes priority over the extra. With no data extra and a bookid of
        // Integer 17 or String "17", String.valueOf and then parseInt both give 17; a non-numeric
        // value throws NumberFormatException.
        Object bookId = book != null ? book.getId() : extras == null ? null : extras.get("bookid");
        if (bookId == null) {
            view.onLoadFailed();
            return;
        }
        ApiClient.getInstance().getBookDetail(new Subscriber<BookDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // When a book was already supplied, a failed request leaves that copy on screen
                // instead of reporting failure.
                if (book == null) {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onNext(BookDetailBean bean) {
                // Requires code 200 and a result; otherwise the earlier copy, if any, stays shown.
                if (bean.getCode() == 200 && bean.getResult() != null) {
                    // Replaces the passed copy entirely with the server's fuller one.
                    book = bean.getResult();
                    // The shelf state is this device's, not the server's.
                    CollBookBean local = CollBookManager.getInstance().findCollBook("" + book.getId());
                    // With no local row, the server's flags are kept as they came.
                    if (local != null) {
                        book.setAdd(local.getIsAdd());
                        book.setIsColleced(local.isColleced());
                    }
                    view.bindData();
                } else if (book == null) {
                    view.onLoadFailed();
                }
            }
        }, Integer.parseInt(String.valueOf(bookId)));
    }

    /**
     * Adds the book; BookShelfManager saves it once its chapter list has come, and says so with
     * "rxbus_add_book".
     */
    @Override
    public void refreshShelf() {
        BookShelfManager.getInstance().addToBookShelf(book, view);
    }

    @Subscribe(tags = {@Tag("rxbus_add_book")}, thread = EventThread.MAIN_THREAD)
    public void onBookAdded(CollBookBean added) {
        // Ignores events for other books; ids are compared with equals, so both must be of the
        // same type to match.
        if (book != null && book.getId().equals(added.getId())) {
            view.bindData();
        }
    }

    /**
     * Takes the book off the shelf: its row stays (for the reading history), no longer collected.
     */
    @Override
    public void deleteSelected() {
        // The in-memory flags change even when no local row exists, so the screen updates either
        // way.
        book.setAdd(false);
        book.setIsColleced(false);
        CollBookBean local = CollBookManager.getInstance().findCollBook("" + book.getId());
        if (local != null) {
            local.setAdd(false);
            local.setIsColleced(false);
            CollBookManager.getInstance().updateCollBook(local);
        }
        // Posted before redrawing, so other listeners drop the book while this screen rebinds.
        RxBus.get().post("rxbus_remove_book", book);
        view.bindData();
    }

    @Override
    public CollBookBean getLastBook() {
        return book;
    }

    /**
     * The shelf-only members answer neutrally (no shelf bean, nothing checked, never editing),
     * since this screen has one book and no edit mode.
     */
    @Override
    public BookShelfBean getShelfBean() {
        return null;
    }

    @Override
    public int getCheckedCount() {
        return 0;
    }

    @Override
    public Boolean isEditing() {
        return false;
    }
}

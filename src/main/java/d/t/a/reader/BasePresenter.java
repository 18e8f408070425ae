/*
 * Shared presenter base that holds the attached view and collects Rx subscriptions so they can be
 * dropped together when the view detaches.
 */
package d.t.a.reader;

import app.book.core.reader.contract.BaseContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<T extends BaseContract.View> implements BaseContract.Presenter<T> {
    public T view;
    public CompositeDisposable disposables;

    @Override
    public void detachView() {
        view = null;
        disposeAll();
    }

    public void addDisposable(Disposable disposable) {
        // Created lazily on the first add, so disposeAll has to allow null.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void attachView(T mView) {
        view = mView;
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}

package app.rx.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * RxJava observer using default empty implementations for all methods but [onNext] and [onError]
 */
abstract class BaseObserver<T> : Observer<T> {

    override fun onComplete() {}

    /**
     * The disposable is dropped, so this observer cannot cancel upstream.
     */
    override fun onSubscribe(disposable: Disposable) {}
}

/*
 * One process-wide subject carries every event: post sends an event to the current subscribers,
 * and toObservable narrows the stream to one event class.
 */
package app.book.core.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于 RxJava 2 的事件总线：post 的事件发给订阅了该类型的所有观察者
 */
public class RxBus {
    private static final RxBus instance = new RxBus();

    /**
     * Serialized so post can be called from several threads. A PublishSubject delivers only the
     * events posted after a subscriber has subscribed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}

/*
 * A presenter is attached to one view and later detached; the view reports an error or completion.
 */
package app.book.core.reader.contract;

public interface BaseContract {

    interface View {
        void showError();

        void complete();
    }

    interface Presenter<T extends View> {
        void attachView(T view);

        void detachView();
    }
}

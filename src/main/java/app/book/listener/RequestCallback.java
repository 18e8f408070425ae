package app.book.listener;

/**
 * The answer to a request: success with its result, or failure with a message.
 */
public interface RequestCallback {

    void onFailure(int requestCode, String msg);

    void onSuccess(int requestCode, Object obj);
}

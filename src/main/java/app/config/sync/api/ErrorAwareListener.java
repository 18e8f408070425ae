/*
 * Adds onException, so the listener receives the Exception itself and not only onError's message.
 */
package app.config.sync.api;

/**
 * 除错误信息外还需要拿到异常本身的回调
 */
public interface ErrorAwareListener extends ConfigListener {

    void onException(Exception e);
}

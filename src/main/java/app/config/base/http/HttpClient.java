/*
 * Hands each HttpRequest to an HttpCall together with one shared cached thread pool, so calls run
 * off the caller's thread. The pool threads are daemons named config-http and do not keep the
 * process from exiting.
 */
package app.config.base.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 基于 HttpURLConnection 的简易客户端，请求在后台线程执行
 */
public class HttpClient {
    static final int TIMEOUT_MILLIS = 10000;

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "config-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(request, executor);
    }
}

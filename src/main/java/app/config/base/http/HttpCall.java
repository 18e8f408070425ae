/*
 * Runs one HttpRequest on the given executor over HttpURLConnection and hands the outcome to an
 * HttpCallback. The outcome is either a response with the header fields and the full body, or the
 * IOException that stopped the request. The connection is opened, written, read and disconnected
 * within one execute call, so nothing outlives it; the method, headers and body all come from the
 * request.
 */
package app.config.base.http;

import app.config.base.util.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;

public class HttpCall {
    private final HttpRequest request;
    private final Executor executor;

    /**
     * Package-private, so calls are created only within app.config.base.http.
     */
    HttpCall(HttpRequest request, Executor executor) {
        this.request = request;
        this.executor = executor;
    }

    /**
     * Runs the request in the background; any HTTP status counts as a response, only I/O errors as failure.
     */
    public void enqueue(final HttpCallback callback) {
        // The callback runs on the executor's thread, not the caller's, so callers that need the
        // main thread must switch to it themselves.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(HttpCall.this, e);
                    return;
                }
                // onResponse is outside the try, so an exception thrown by the callback itself is
                // not reported through onFailure.
                callback.onResponse(HttpCall.this, response);
            }
        });
    }

    private HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // The same TIMEOUT_MILLIS bounds both the connect and each read wait.
            connection.setConnectTimeout(HttpClient.TIMEOUT_MILLIS);
            connection.setReadTimeout(HttpClient.TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Output is enabled only when there is a body, and the stream is closed before
            // getResponseCode so the request is complete when the response is read.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(request.getBody());
                } finally {
                    IoUtils.close(out);
                }
            }
            int code = connection.getResponseCode();
            // From status 400 up, getInputStream throws, so the error stream is read instead. The
            // error stream may be null, and readAll turns null into an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // The status code is not passed on separately; the header map carries the status line
            // under a null key.
            return new HttpResponse(connection.getHeaderFields(), readAll(in));
        } finally {
            // Runs on success and on failure alike, after the body has been fully read.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream gives an empty body instead of an error.
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; each chunk of up to 4096 bytes is copied
            // as it arrives.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            IoUtils.close(in);
        }
        return out.toByteArray();
    }

    public interface HttpCallback {

        /**
         * Receives the IOException from execute, called on the executor's thread.
         */
        void onFailure(HttpCall call, Exception e);

        void onResponse(HttpCall call, HttpResponse response);
    }
}

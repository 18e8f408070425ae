/*
 * Holds what one HTTP call sends: URL, method, body bytes and headers. The constructor is private,
 * so a request can only come from the nested builder. The builder starts with method GET, no body
 * and no headers, and build() reads its fields directly.
 */
package app.config.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    private final String url;
    private final String method;
    private final byte[] body;
    private final Map<String, String> headers;

    private HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        // The builder's header map is handed over as is, not copied, so headers added to the
        // builder after build() also show up in this request.
        this.headers = builder.headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class HttpRequestBuilder {
        private String url;
        private String method = "GET";
        private byte[] body;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequestBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpRequestBuilder header(String name, String value) {
            // A repeated name replaces the earlier value but keeps that name's first place in the
            // LinkedHashMap order.
            headers.put(name, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}

/*
 * Holds the headers and body bytes of a finished call. The headers are copied into a
 * case-insensitive TreeMap, so two names that differ only in case become one entry, and the one
 * met later in the source map wins.
 */
package app.config.base.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final byte[] body;

    /**
     * Header names are looked up in any case ("content-type", "GT_ERR"); the status line (null name) is left out.
     */
    public HttpResponse(Map<String, List<String>> headers, byte[] body) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}

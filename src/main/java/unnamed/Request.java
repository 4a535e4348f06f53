/*
 * Holds the parts of an outgoing request (url, method, headers, optional body and typed tags) and
 * can reopen them as a RequestBuilder for modification. toString renders the method, the url, the
 * headers as name:value pairs and the tags when there are any. Only url and method are checked for
 * null at construction. lazyCacheControl is the one non-final field and is not set here.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class Request {
    public CacheControl lazyCacheControl;
    public final Url url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final Map<Class<?>, Object> tags;

    public Request(final Url url, final String method, final Headers headers, final RequestBody body, final Map<Class<?>, Object> tags) {
        // getClass() throws NullPointerException on null, so these two calls act as the null
        // checks for url and method.
        url.getClass();
        method.getClass();
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    public final RequestBuilder toRequestBuilder() {
        RequestBuilder builder = new RequestBuilder(false);

        builder.tags = new LinkedHashMap();
        builder.url = url;
        builder.method = method;
        builder.body = body;
        // Tags are copied into a new LinkedHashMap, so edits made through the builder do not
        // change this request's map, and insertion order is kept.
        builder.tags = tags.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(tags);
        // Headers go through toBuilder, so the builder gets its own header state.
        builder.headers = headers.toBuilder();

        return builder;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Request{method=");
        sb.append(method);
        sb.append(", url=");
        sb.append(url);
        if (headers.size() != 0) {
            sb.append(", headers=[");
            int index = 0;
            // Each header iterates as a Pair of name and value; two headers render as, e.g.,
            // headers=[A:1, B:2].
            for (Object pair : headers) {
                int currentIndex = index++;
                // The index only goes negative after wrapping past Integer.MAX_VALUE headers.
                if (currentIndex < 0) {
                    CollectionChecks.indexOverflow();
                    throw null;
                }
                Pair pair2 = (Pair) pair;
                String name = (String) pair2.getFirst();
                String value = (String) pair2.getSecond();
                // The separator is written before every header except the first.
                if (currentIndex > 0) {
                    sb.append(", ");
                }
                sb.append(name);
                sb.append(':');
                sb.append(value);
            }
            sb.append(']');
        }
        if (!tags.isEmpty()) {
            sb.append(", tags=");
            sb.append(tags);
        }
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Editable parts of a Request. With defaults the method is GET with no headers and tags; without,
 * the caller fills every field (as Request.toRequestBuilder does).
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestBuilder {
    public Url url;
    public String method;
    public Headers.Builder headers;
    public RequestBody body;
    public Map<Class<?>, Object> tags;

    public RequestBuilder(boolean defaults) {
        if (defaults) {
            this.method = "GET";
            this.headers = new Headers.Builder();
            this.tags = new LinkedHashMap<>();
        }
    }

    public Request build() {
        return new Request(this.url, this.method, this.headers.build(), this.body, new LinkedHashMap<>(this.tags));
    }
}

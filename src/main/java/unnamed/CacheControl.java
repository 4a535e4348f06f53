/*
 * The Cache-Control directives of a Request's headers, joined in order.
 */
package unnamed;

import java.util.StringJoiner;

import kotlin.Pair;

public final class CacheControl {
    public final String directives;

    private CacheControl(String directives) {
        this.directives = directives;
    }

    /**
     * Header names are matched ignoring case.
     */
    public static CacheControl parse(Headers headers) {
        // Values are joined with ", " in header order, so "no-cache" and "max-age=0" give
        // "no-cache, max-age=0"; with no such header the result is "".
        StringJoiner joined = new StringJoiner(", ");
        for (Pair<String, String> header : headers) {
            if ("Cache-Control".equalsIgnoreCase(header.getFirst())) {
                joined.add(header.getSecond());
            }
        }
        return new CacheControl(joined.toString());
    }

    @Override
    public String toString() {
        return this.directives;
    }
}

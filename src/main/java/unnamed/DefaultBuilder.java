/* The builder that newBuilder hands out: it collects named values. */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultBuilder {
    public final Map<String, Object> values = new LinkedHashMap<>();
}

// Stand-in for the ads SDK's flag reader: raw flag values kept by key, read back through a parser with a default.
package ads_mobile_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class ey0 {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** Stores the raw value of a flag (null removes it). */
    public ey0 put(String key, Object raw) {
        if (raw == null) {
            values.remove(key);
        } else {
            values.put(key, raw);
        }
        return this;
    }

    /**
     * The flag under key read through parser; a missing flag, a null parse or a value the parser
     * rejects gives the default.
     */
    public Object a(String key, Object defaultValue, Function<Object, Object> parser) {
        Object raw = values.get(key);
        if (raw == null) {
            return defaultValue;
        }
        try {
            Object value = parser.apply(raw);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}

package unnamed;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object. members keeps insertion order; its entrySet() is an EntrySetView whose iterator
 * is an EntryIterator, as the config parser expects.
 */
public final class JsonMap extends JsonValue {
    public final Map<String, JsonValue> members = new Members();

    public JsonMap() {
        super(null);
    }

    /** The member under key, or null when absent (a JSON null gives JsonNullValue). */
    public JsonValue get(String key) {
        return members.get(key);
    }

    public boolean has(String key) {
        return members.containsKey(key);
    }

    public JsonMap add(String key, JsonValue value) {
        members.put(key, value == null ? JsonNullValue.INSTANCE : value);
        return this;
    }

    /** Adds a boolean, number or string (null gives JSON null). */
    public JsonMap addProperty(String key, Object value) {
        return add(key, value == null ? null : new JsonValue(value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonMap && ((JsonMap) o).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JsonValue> e : members.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append(JsonParser.quote(e.getKey())).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    static final class Members extends AbstractMap<String, JsonValue> {
        final LinkedHashMap<String, JsonValue> map = new LinkedHashMap<>();

        @Override
        public Set<Map.Entry<String, JsonValue>> entrySet() {
            return new EntrySetView(map);
        }

        @Override
        public JsonValue get(Object key) {
            return map.get(key);
        }

        @Override
        public boolean containsKey(Object key) {
            return map.containsKey(key);
        }

        @Override
        public JsonValue put(String key, JsonValue value) {
            return map.put(key, value);
        }

        @Override
        public JsonValue remove(Object key) {
            return map.remove(key);
        }
    }
}

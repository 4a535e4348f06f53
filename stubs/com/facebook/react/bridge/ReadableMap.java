// Stand-in for React Native's ReadableMap (as JavaOnlyMap): typed reads over a real java.util.Map,
// nested objects as Map or ReadableMap values and arrays as Lists.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class ReadableMap {
    private final Map<String, ?> map;

    public ReadableMap(Map<String, ?> map) {
        this.map = map;
    }

    /** The raw value under key (null when absent or null). */
    Object get(String key) {
        return map.get(key);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public boolean isNull(String key) {
        return map.get(key) == null;
    }

    /** Null for an absent or null value; a value of no prop kind throws. */
    public ReadableType getType(String key) {
        Object v = map.get(key);
        if (v == null) return ReadableType.Null;
        if (v instanceof Boolean) return ReadableType.Boolean;
        if (v instanceof Number) return ReadableType.Number;
        if (v instanceof String) return ReadableType.String;
        if (v instanceof Map || v instanceof ReadableMap) return ReadableType.Map;
        if (v instanceof List) return ReadableType.Array;
        throw new IllegalArgumentException("Invalid value " + v + " for key " + key + " contained in ReadableMap");
    }

    public boolean getBoolean(String key) {
        return (Boolean) map.get(key);
    }

    public double getDouble(String key) {
        return ((Number) map.get(key)).doubleValue();
    }

    public int getInt(String key) {
        return ((Number) map.get(key)).intValue();
    }

    public String getString(String key) {
        return (String) map.get(key);
    }

    @SuppressWarnings("unchecked")
    public ReadableMap getMap(String key) {
        Object v = map.get(key);
        return v == null || v instanceof ReadableMap ? (ReadableMap) v : new ReadableMap((Map<String, ?>) v);
    }
}

// Stand-in for the ads SDK's JSON helper: reads an object or a text member out of parsed JSON.
package ads_mobile_sdk;

import unnamed.JsonMap;
import unnamed.JsonNullValue;
import unnamed.JsonValue;

public final class su1 {
    /** The shared helper instance. */
    public static final su1 a = new su1();

    private su1() {
    }

    /** The value itself when it is a JSON object, else null (the caller then parses its text). */
    public static JsonMap a(JsonValue value) {
        return value instanceof JsonMap ? (JsonMap) value : null;
    }

    /** The text of map's member under key, or null when the member is missing or JSON null. */
    public static String a(JsonMap map, String key) {
        JsonValue value = map.get(key);
        if (value == null || value instanceof JsonNullValue) {
            return null;
        }
        return value.asString();
    }
}

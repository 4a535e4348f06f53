// Stand-in for the ads SDK's flag parsers: a duration in milliseconds and a JSON object.
package ads_mobile_sdk;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import unnamed.DurationValue;
import unnamed.JsonMap;
import unnamed.JsonParser;
import unnamed.JsonValue;

public final class FlagParsers {
    private FlagParsers() {
    }

    /** A number of milliseconds (a number or its decimal text) read as a DurationValue. */
    public static final FlagParser durationParser = value -> {
        long millis;
        if (value instanceof Number) {
            millis = ((Number) value).longValue();
        } else if (value instanceof String) {
            millis = Long.parseLong(((String) value).trim());
        } else if (value instanceof JsonValue && !(value instanceof JsonMap)) {
            millis = ((JsonValue) value).asLong();
        } else {
            throw new IllegalArgumentException("Not a duration: " + value);
        }
        return new DurationValue(DurationKt.toDuration(millis, DurationUnit.MILLISECONDS));
    };

    /**
     * A JSON object: a JsonMap as it is, or JSON text (any other value is read through its
     * string form) parsed into one; anything that is not an object throws.
     */
    public static final FlagParser JSON_MAP = value -> {
        if (value instanceof JsonMap) {
            return value;
        }
        if (value == null) {
            throw new IllegalArgumentException("Not a JSON object: null");
        }
        String text = value instanceof JsonValue ? ((JsonValue) value).asString() : value.toString();
        return new JsonParser().parse(text).asMap();
    };
}

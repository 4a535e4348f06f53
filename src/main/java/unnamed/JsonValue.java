package unnamed;

import java.math.BigDecimal;

/**
 * One JSON value: a boolean, number or string held in raw; JsonMap, JsonArray and JsonNullValue
 * cover the other kinds. The as* readers convert like Gson's: a number read as a string gives its
 * text, a numeric string read as a number is parsed, and any other mismatch throws.
 */
public class JsonValue {
    public final Object raw;

    public JsonValue(Object raw) {
        this.raw = raw;
    }

    public boolean asBoolean() {
        if (raw instanceof Boolean) return (Boolean) raw;
        if (raw instanceof String) return Boolean.parseBoolean((String) raw);
        throw new UnsupportedOperationException(kind() + " is not a boolean");
    }

    public String asString() {
        if (raw instanceof String || raw instanceof Boolean) return raw.toString();
        if (raw instanceof Number) return raw instanceof BigDecimal ? ((BigDecimal) raw).toPlainString() : raw.toString();
        throw new UnsupportedOperationException(kind() + " is not a string");
    }

    public Number asNumber() {
        if (raw instanceof Number) return (Number) raw;
        if (raw instanceof String) return new BigDecimal(((String) raw).trim());
        throw new UnsupportedOperationException(kind() + " is not a number");
    }

    public int asInt() {
        return asNumber().intValue();
    }

    public long asLong() {
        return asNumber().longValue();
    }

    public JsonMap asMap() {
        if (this instanceof JsonMap) return (JsonMap) this;
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public JsonArray asArray() {
        if (this instanceof JsonArray) return (JsonArray) this;
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    String kind() {
        return getClass().getSimpleName() + " " + this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonValue && o.getClass() == getClass() && java.util.Objects.equals(((JsonValue) o).raw, raw);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(raw);
    }

    @Override
    public String toString() {
        return raw instanceof String ? JsonParser.quote((String) raw) : String.valueOf(raw);
    }
}

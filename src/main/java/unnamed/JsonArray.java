package unnamed;

import java.util.ArrayList;

/** A JSON array; elements keeps the values in order. */
public final class JsonArray extends JsonValue {
    public final ArrayList<JsonValue> elements = new ArrayList<>();

    public JsonArray() {
        super(null);
    }

    public JsonArray add(JsonValue value) {
        elements.add(value == null ? JsonNullValue.INSTANCE : value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonArray && ((JsonArray) o).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (JsonValue v : elements) sb.append(sb.length() > 1 ? "," : "").append(v);
        return sb.append(']').toString();
    }
}

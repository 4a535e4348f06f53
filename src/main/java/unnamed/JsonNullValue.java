package unnamed;

/** The JSON null literal; every reader but toString throws. */
public final class JsonNullValue extends JsonValue {
    public static final JsonNullValue INSTANCE = new JsonNullValue();

    private JsonNullValue() {
        super(null);
    }

    @Override
    public String toString() {
        return "null";
    }
}

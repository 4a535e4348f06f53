package unnamed;

/** One argument of a call. */
public final class ArgumentValue {
    public final Object value;

    public ArgumentValue(Object value) {
        this.value = value;
    }
}

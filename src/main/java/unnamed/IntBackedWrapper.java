package unnamed;

public final class IntBackedWrapper extends IntBase {
    public IntBackedWrapper(int value) {
        super(value);
    }
}

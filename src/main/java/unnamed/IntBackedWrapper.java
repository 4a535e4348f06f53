package unnamed;

public final class IntBackedWrapper extends IntBase {
    public IntBackedWrapper(int i) {
        super(i);
    }
}

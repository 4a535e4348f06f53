package unnamed;

/** A parameter of a callable: the key of its type, and whether it is the extension receiver. */
public final class DeclaredParameter {
    private final Object typeKey;
    private final boolean extensionReceiver;

    public DeclaredParameter(Object typeKey, boolean extensionReceiver) {
        this.typeKey = typeKey;
        this.extensionReceiver = extensionReceiver;
    }

    public boolean hasMarker() {
        return extensionReceiver;
    }

    public Object typeKey() {
        return typeKey;
    }
}

package unnamed;

import java.util.Collection;

/** The capacity to give a list built from an iterable: its size when known, else 10. */
public final class CollectionSizing {
    private CollectionSizing() {
    }

    public static int sizeHint(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}

package unnamed;

/** The capacity to give a list built from an iterable: the same hint as CollectionSizes. */
public final class CollectionSizing {
    private CollectionSizing() {
    }

    public static int sizeHint(Iterable iterable) {
        return CollectionSizes.sizeOrDefault(iterable);
    }
}

/*
 * The failure of an index outside a list's range.
 */
package unnamed;

public final class IndexErrors {
    private IndexErrors() {
    }

    /** Throws IndexOutOfBoundsException. */
    public static void outOfBounds() {
        Errors.indexOutOfBounds("Index out of bounds of the typed array");
    }

    /** Throws IndexOutOfBoundsException naming the index and the size. */
    public static void outOfBounds(int index, int size) {
        Errors.indexOutOfBounds("Index " + index + " out of bounds for size " + size);
    }
}

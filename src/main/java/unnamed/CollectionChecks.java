/*
 * Failures of collection loops: an index counter that wrapped past Integer.MAX_VALUE.
 */
package unnamed;

public final class CollectionChecks {
    private CollectionChecks() {
    }

    public static void indexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}

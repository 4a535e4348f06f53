/*
 * Null-safe equality (kotlin's Intrinsics.areEqual): both null, or a.equals(b).
 */
package unnamed;

public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

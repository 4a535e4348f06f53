/*
 * Joins a prefix and a number into one message, as in "negative size: -3".
 */
package unnamed;

public final class Concat {
    private Concat() {
    }

    public static String prefixed(int number, String prefix) {
        return String.valueOf(prefix) + number;
    }
}

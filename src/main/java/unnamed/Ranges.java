/*
 * Range helpers: clamp a value into [min, max].
 */
package unnamed;

public final class Ranges {
    private Ranges() {
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : (value > max ? max : value);
    }
}

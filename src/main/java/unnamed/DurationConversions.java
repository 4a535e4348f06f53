/*
 * Turns an amount in a TimeScale into the millisecond count the timeout readers use.
 */
package unnamed;

public final class DurationConversions {
    private DurationConversions() {
    }

    /** amount of unit in milliseconds: 2 SECONDS gives 2000; a negative amount is refused. */
    public static long toDuration(long amount, TimeScale unit) {
        if (amount < 0) {
            throw new IllegalArgumentException("negative duration: " + amount + " " + unit);
        }
        return unit.toMillis(amount);
    }
}

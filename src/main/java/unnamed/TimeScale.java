/*
 * Units of a time amount, from nanoseconds to days, each able to express an amount in milliseconds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public enum TimeScale {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit timeUnit;

    TimeScale(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    /** The amount in milliseconds, truncated toward zero and saturated at the long bounds. */
    public long toMillis(long amount) {
        return this.timeUnit.toMillis(amount);
    }
}

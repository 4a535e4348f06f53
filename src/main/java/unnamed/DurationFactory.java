// A raw duration (Durations form) of value units; Durations.durationOf does the work.
package unnamed;

public final class DurationFactory {
    private DurationFactory() {
    }

    public static long of(int value, DurationUnit unit) {
        return Durations.durationOf(value, unit.unit);
    }
}

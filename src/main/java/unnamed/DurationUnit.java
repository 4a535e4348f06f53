// A time unit of DurationFactory, standing for kotlin's DurationUnit of the same name.
package unnamed;

public enum DurationUnit {
    SECONDS(kotlin.time.DurationUnit.SECONDS);

    public final kotlin.time.DurationUnit unit;

    DurationUnit(kotlin.time.DurationUnit unit) {
        this.unit = unit;
    }
}

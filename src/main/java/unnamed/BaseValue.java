/*
 * A value that stands for one canonical instance: getSelf gives it (UnitValue.INSTANCE for the unit).
 */
package unnamed;

public abstract class BaseValue {
    public abstract BaseValue getSelf();
}

/*
 * Base of the wrappers around one int (IntBackedWrapper): equal when of the same class and int.
 */
package unnamed;

public abstract class IntBase {
    public final int value;

    protected IntBase(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((IntBase) other).value == this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.value + ")";
    }
}

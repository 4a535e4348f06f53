/*
 * A mutable box around one int, as handed out fresh by IntValueHolder.create.
 */
package unnamed;

public final class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}

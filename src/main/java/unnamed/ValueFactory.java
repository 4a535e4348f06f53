/*
 * Makes a new value on each create call (IntValueHolder makes IntValue boxes).
 */
package unnamed;

public abstract class ValueFactory {
    public abstract Object create();
}

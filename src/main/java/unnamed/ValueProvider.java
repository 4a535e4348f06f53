/*
 * Gives a value on demand; invoke computes it each time, getValue is the same call under the name
 * that value holders use.
 */
package unnamed;

public interface ValueProvider {
    Object invoke();

    default Object getValue() {
        return invoke();
    }
}

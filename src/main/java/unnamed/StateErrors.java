/*
 * Third name for Errors.illegalState, in the form PrimitiveRegistry calls.
 */
package unnamed;

public final class StateErrors {
    private StateErrors() {
    }

    public static void raise(String message) {
        Errors.illegalState(message);
    }
}

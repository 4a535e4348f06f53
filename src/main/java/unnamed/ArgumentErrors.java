/*
 * Errors.fail with the message made of a prefix and the offending value.
 */
package unnamed;

public final class ArgumentErrors {
    private ArgumentErrors() {
    }

    public static void raise(String prefix, Object value) {
        Errors.fail(prefix + value);
    }
}

/*
 * Second name for the thrown failures of Errors, with the forms its callers use.
 */
package unnamed;

public final class Failures {
    private Failures() {
    }

    public static void raise(String message) {
        Errors.illegalState(message);
    }

    public static void failIndex(String message) {
        Errors.indexOutOfBounds(message);
    }

    /** Fails with prefix followed by number; length is the expected message length (a capacity hint). */
    public static void failWithNumber(int length, int number, String prefix) {
        Errors.fail(new StringBuilder(length).append(prefix).append(number).toString());
    }

    public static void unreachable() {
        Errors.unreachable();
    }
}

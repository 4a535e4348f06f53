/*
 * The one place where the project throws its plain failures: a bad argument, a bad state, an index
 * out of range or a when without a matching branch. Failures, Checks and StateChecks delegate here.
 */
package unnamed;

public final class Errors {
    private Errors() {
    }

    /** Throws IllegalArgumentException with the message (a precondition on an argument failed). */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws IllegalArgumentException with the message (a required value was missing or wrong). */
    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws IllegalStateException with the message. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IndexOutOfBoundsException with the message. */
    public static void indexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /** Throws kotlin's NoWhenBranchMatchedException: a value outside the known cases. */
    public static void unreachable() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}

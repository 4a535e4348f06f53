/*
 * State checks: fail throws IllegalStateException through Errors (also reached as StateChecks).
 */
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static void fail(String message) {
        Errors.illegalState(message);
    }
}

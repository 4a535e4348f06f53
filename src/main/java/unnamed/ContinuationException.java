/*
 * Thrown by a resumed frame when the step it waited for failed; the failure is the cause.
 */
package unnamed;

public final class ContinuationException extends Exception {
    public ContinuationException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * The completing side of a task: the first result or exception set wins, later ones are refused.
 */
package unnamed;

public interface TaskResultHolder {
    /** Completes with result; false when already complete. */
    boolean trySetResult(Object result);

    /** Completes with the exception; false when already complete. */
    boolean trySetException(Exception exception);
}

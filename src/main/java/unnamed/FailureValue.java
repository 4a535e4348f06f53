/*
 * The failed outcome stored in a FutureState: the project's Failure under the name the futures use.
 */
package unnamed;

public final class FailureValue extends Failure {
    public FailureValue(Throwable exception) {
        super(exception);
    }
}

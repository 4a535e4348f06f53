/*
 * The failure a task source is failed with: the exception the work threw or the executor's rejection.
 */
package unnamed;

public final class TaskFailure extends Failure {
    public TaskFailure(Throwable exception) {
        super(exception);
    }
}

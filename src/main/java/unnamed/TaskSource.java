/*
 * The source that completes a task: its task is completed with a result, an exception or a
 * TaskFailure. kind tells which job made it (informational).
 */
package unnamed;

public class TaskSource {
    public final SimpleTask task = new SimpleTask();
    public final int kind;

    public TaskSource() {
        this(0);
    }

    public TaskSource(int kind) {
        this.kind = kind;
    }

    public void setResult(Object result) {
        if (!this.task.trySetResult(result)) {
            Checks.fail("Cannot set the result of a completed task.");
        }
    }

    public void setException(Exception exception) {
        if (!this.task.trySetException(exception)) {
            Checks.fail("Cannot set the error on a completed task.");
        }
    }

    public boolean trySetResult(Object result) {
        return this.task.trySetResult(result);
    }

    public boolean trySetException(Exception exception) {
        return this.task.trySetException(exception);
    }

    /** Fails the task with the failure's exception (a non-Exception throwable is wrapped); false when already complete. */
    public boolean setFailure(TaskFailure failure) {
        Throwable t = failure.exception;
        return this.task.trySetException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
    }
}

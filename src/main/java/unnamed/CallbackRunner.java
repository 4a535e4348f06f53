/*
 * Runs a TaskCallback on the completed task and completes the source with what it returns, or
 * fails the source with the exception it throws.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final TaskCallback callback;
    public final SimpleTask task;
    public final TaskSource source;
    public final int kind;

    public CallbackRunner(TaskCallback callback, SimpleTask task, TaskSource source, int kind) {
        this.callback = callback;
        this.task = task;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = this.callback.then(this.task);
        } catch (Exception e) {
            this.source.trySetException(e);
            return;
        }
        this.source.trySetResult(value);
    }
}

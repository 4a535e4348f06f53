/*
 * Runs a Callable on an executor and completes the source with its value, or fails it with what it throws.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TaskRunnable implements Runnable {
    public final Callable callable;
    public final int kind;
    public final TaskSource source;

    public TaskRunnable(Callable callable, int kind, TaskSource source) {
        this.callable = callable;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = this.callable.call();
        } catch (Exception e) {
            this.source.trySetException(e);
            return;
        } catch (Throwable t) {
            this.source.trySetException(new RuntimeException(t));
            return;
        }
        this.source.trySetResult(value);
    }
}

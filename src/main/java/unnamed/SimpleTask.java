/*
 * A task that completes once, with a result or an exception, and then runs its completion listeners
 * on their executors. NULL_TASK, TRUE_TASK and FALSE_TASK are shared tasks already completed with
 * null, true and false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SimpleTask implements TaskResultHolder {
    public static final SimpleTask NULL_TASK = completedWith(null);
    public static final SimpleTask TRUE_TASK = completedWith(Boolean.TRUE);
    public static final SimpleTask FALSE_TASK = completedWith(Boolean.FALSE);

    /** Called on its executor once the task is complete. */
    public interface CompletionListener {
        void onComplete(SimpleTask task);
    }

    public final Object lock = new Object();
    public boolean complete;
    public Object result;
    public Exception exception;
    /** Completion listeners waiting for the task; flushListeners hands them the completed task. */
    public final ListenerQueue listenerQueue = new ListenerQueue();

    public static final class ListenerQueue {
        private final List<CompletionListener> entries = new ArrayList<>();

        public void enqueue(CompletionListener entry) {
            synchronized (this.entries) {
                this.entries.add(entry);
            }
        }

        List<CompletionListener> drain() {
            synchronized (this.entries) {
                List<CompletionListener> out = new ArrayList<>(this.entries);
                this.entries.clear();
                return out;
            }
        }
    }

    private static SimpleTask completedWith(Object value) {
        SimpleTask task = new SimpleTask();
        task.trySetResult(value);
        return task;
    }

    @Override
    public boolean trySetResult(Object result) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
            this.lock.notifyAll();
        }
        notifyListeners();
        return true;
    }

    @Override
    public boolean trySetException(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.exception = exception;
            this.lock.notifyAll();
        }
        notifyListeners();
        return true;
    }

    public boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && this.exception == null;
        }
    }

    public Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    /** The result; IllegalStateException before completion, the exception wrapped when it failed. */
    public Object getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    /** Runs listener on executor when the task completes (at once if it already has). */
    public SimpleTask addOnCompleteListener(final Executor executor, final CompletionListener listener) {
        this.listenerQueue.enqueue(task -> executor.execute(() -> listener.onComplete(task)));
        flushListeners();
        return this;
    }

    /** Hands every queued listener the task, if it is complete; each runs once. */
    public void notifyListeners() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        for (CompletionListener listener : this.listenerQueue.drain()) {
            listener.onComplete(this);
        }
    }

    /** Same as notifyListeners. */
    public void flushListeners() {
        notifyListeners();
    }
}

/*
 * A future completed once by a compare-and-set of its value: NULL_VALUE for a null result, a
 * Failure for an exception. completeFuture wakes the threads waiting in get.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class FutureState implements Future<Object> {
    /**
     * Sentinel for a null result, needed because a null value means the future is not done.
     */
    public static final Object NULL_VALUE = new Object();
    public static final AtomicOps ATOMIC_OPS = new AtomicOps();

    /**
     * Null until a compare-and-set stores a result, a NULL_VALUE or a Failure.
     */
    volatile Object value;

    public static final class AtomicOps {
        private static final AtomicReferenceFieldUpdater<FutureState, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "value");

        public boolean compareAndSetValue(FutureState future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    /**
     * notifyAll runs under the future's own monitor, the same lock the get methods wait on.
     */
    public static void completeFuture(FutureState future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    @Override
    public boolean isDone() {
        return this.value != null;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first completion wins the compare-and-set, so cancelling an already completed
        // future returns false and changes nothing.
        if (ATOMIC_OPS.compareAndSetValue(this, null, new FailureValue(new CancellationException("Future.cancel() was called.")))) {
            completeFuture(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        Object v = this.value;
        return v instanceof Failure && ((Failure) v).exception instanceof CancellationException;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // The loop re-checks the volatile value after each wake-up, which covers spurious
            // wake-ups.
            while (this.value == null) {
                wait();
            }
        }
        return report(this.value);
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            // Remaining nanoseconds become milliseconds of at least 1, since wait(0) would wait
            // without limit. For example, 500000 ns left gives 0 ms, which is raised to 1.
            for (long left; this.value == null; wait(Math.max(1, left / 1_000_000))) {
                if ((left = end - System.nanoTime()) <= 0) {
                    throw new TimeoutException();
                }
            }
        }
        return report(this.value);
    }

    /**
     * A cancellation is rethrown as is, any other failure is wrapped in ExecutionException, and
     * NULL_VALUE becomes null again.
     */
    private static Object report(Object v) throws ExecutionException {
        if (v instanceof Failure) {
            Throwable cause = ((Failure) v).exception;
            if (cause instanceof CancellationException) {
                throw (CancellationException) cause;
            }
            throw new ExecutionException(cause);
        }
        return v == NULL_VALUE ? null : v;
    }
}

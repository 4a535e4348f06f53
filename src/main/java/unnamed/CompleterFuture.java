/*
 * The future handed to callers of a DeferredResult: reads and cancels go to its delegate.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Every Future method forwards to delegate, so done, cancelled and the value are all held there
 * and never in this wrapper.
 */
public final class CompleterFuture implements Future<Object> {
    /**
     * The only state holder; a cancel from a caller cancels it, and completing it is what releases
     * the waiting get calls.
     */
    public final DelegateFuture delegate = new DelegateFuture();

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // Blocks until the delegate is completed or cancelled, and throws whatever the delegate's
        // get throws.
        return this.delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }
}

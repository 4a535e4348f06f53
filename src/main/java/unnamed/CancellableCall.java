/*
 * A cancellable suspension point over kotlinx's cancellable continuation: built on the intercepted
 * continuation of a suspended routine, it is resumed by whoever holds it (once; later resumes after
 * cancellation are dropped), and getResult gives the value or the suspended marker. Also reached as
 * CancellableContinuationRef.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CancellableCall extends PendingTask implements Continuation {

    /** resumeMode 1 is kotlinx's cancellable mode. */
    public CancellableCall(int resumeMode, kotlin.coroutines.Continuation<Object> delegate) {
        super(delegate, resumeMode);
    }

    /** Links the call to the Job of its context, so cancelling the job cancels the call. */
    public void initCancellability() {
        impl().initCancellability();
    }

    /** handler runs with the cause when the call is cancelled. */
    public void invokeOnCancellation(Function1<? super Throwable, Unit> handler) {
        impl().invokeOnCancellation(handler);
    }

    /** The value it was resumed with, COROUTINE_SUSPENDED while waiting; a failure is thrown. */
    public Object getResult() {
        return impl().getResult();
    }

    public boolean isActive() {
        return impl().isActive();
    }

    public boolean isCancelled() {
        return impl().isCancelled();
    }

    public boolean cancel(Throwable cause) {
        return impl().cancel(cause);
    }

    /** Resumes with a value. */
    public void resume(Object value) {
        resumeWith(value);
    }

    public void resumeWithException(Throwable exception) {
        resumeWith(ResultKt.createFailure(exception));
    }

    @Override
    public void resumeWith(Object outcome) {
        impl().resumeWith(ResultKt.toKotlin(outcome));
    }

    @Override
    public ExecutionContext getContext() {
        return ExecutionContext.of(impl().getContext());
    }

    @Override
    public String toString() {
        return "CancellableCall(" + impl() + ")";
    }
}

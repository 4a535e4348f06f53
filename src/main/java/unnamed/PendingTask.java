/*
 * A resumption waiting to be delivered: the state of a kotlinx cancellable continuation, read once
 * with takeState and split into its exception or its success value.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

public class PendingTask {
    private final CancellableContinuationImpl<Object> impl;

    public PendingTask(kotlin.coroutines.Continuation<Object> delegate, int resumeMode) {
        this.impl = new CancellableContinuationImpl<>(delegate, resumeMode);
    }

    final CancellableContinuationImpl<Object> impl() {
        return this.impl;
    }

    /** The current state (the value, a failure, or the not-yet-completed state). */
    public Object takeState() {
        return this.impl.takeState$kotlinx_coroutines_core();
    }

    /** The exception a state carries, or null. */
    public Throwable exceptionOf(Object state) {
        return this.impl.getExceptionalResult$kotlinx_coroutines_core(state);
    }

    /** The success value of a state. */
    public Object successValueOf(Object state) {
        return this.impl.getSuccessfulResult$kotlinx_coroutines_core(state);
    }
}

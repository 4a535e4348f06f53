/*
 * A continuation bound to a dispatcher: resumeWith hands the delegate's resumption to the dispatcher
 * when it needs to switch threads, else resumes it here; either way with the delegate's thread
 * context elements (stateKey) installed.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchedContinuation implements Continuation, kotlin.coroutines.jvm.internal.CoroutineStackFrame {
    public final CoroutineDispatcher dispatcher;
    public final Continuation delegate;
    /**
     * Computed once from the delegate's context at construction and handed to updateContext on
     * every resumption, so each resumption installs the same thread context elements.
     */
    public final Object stateKey;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, Continuation delegate) {
        this.dispatcher = dispatcher;
        this.delegate = delegate;
        this.stateKey = ThreadContexts.elementsOf(delegate.getContext());
    }

    @Override
    public ExecutionContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public void resumeWith(final Object outcome) {
        ExecutionContext context = this.delegate.getContext();
        // The dispatcher sees the plain kotlin context from unwrap(). When it says no switch is
        // needed, the delegate resumes on the calling thread at once; otherwise the same
        // resumeHere runs later on the dispatcher.
        if (this.dispatcher.isDispatchNeeded(context.unwrap())) {
            this.dispatcher.dispatch(context.unwrap(), () -> resumeHere(outcome));
        } else {
            resumeHere(outcome);
        }
    }

    private void resumeHere(Object outcome) {
        ExecutionContext context = this.delegate.getContext();
        // The token from updateContext is what restoreContext needs to put the previous thread
        // state back, and the finally block restores it even when the delegate throws.
        Object token = ThreadContexts.updateContext(context, this.stateKey);
        try {
            this.delegate.resumeWith(outcome);
        } finally {
            ThreadContexts.restoreContext(context, token);
        }
    }

    @Override
    public kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
        // The caller frame is the delegate only when the delegate is itself a stack frame;
        // otherwise null ends the frame chain here.
        return this.delegate instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame
            ? (kotlin.coroutines.jvm.internal.CoroutineStackFrame) this.delegate : null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        // This wrapper adds no stack trace element of its own.
        return null;
    }
}

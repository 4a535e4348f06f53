/*
 * Base of the hand-written resumption frames in Java: resumeWith runs invokeSuspend with the raw
 * outcome and, unless it returns the suspended marker, resumes the completion with its value or
 * with what it threw.
 */
package unnamed;

import kotlin.coroutines.ContinuationInterceptor;

public abstract class ContinuationImpl implements Continuation, kotlin.coroutines.jvm.internal.CoroutineStackFrame {
    public final Continuation completion;
    /**
     * The interceptor's wrapper of this frame; it is null until intercepted() is called and
     * cleared after each completed resume.
     */
    private kotlin.coroutines.Continuation<Object> intercepted;

    public ContinuationImpl(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result) throws Exception;

    @Override
    public ExecutionContext getContext() {
        // A frame without a completion gets the empty context, which has no interceptor, so
        // intercepted() returns the frame itself.
        return this.completion != null
            ? this.completion.getContext() : ExecutionContext.of(kotlin.coroutines.EmptyCoroutineContext.INSTANCE);
    }

    /** This frame wrapped by its context's interceptor (its dispatcher), made once. */
    public kotlin.coroutines.Continuation<Object> intercepted() {
        if (this.intercepted == null) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key);
            this.intercepted = interceptor != null ? interceptor.interceptContinuation(this) : this;
        }
        return this.intercepted;
    }

    @Override
    public final void resumeWith(Object outcome) {
        Object next;
        try {
            next = invokeSuspend(outcome);
            // The suspended marker means invokeSuspend has arranged a later resume, so the
            // completion is not resumed yet and the wrapper is kept for that resume.
            if (next == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return;
            }
        } catch (Throwable t) {
            // Any throwable becomes a failure outcome and goes to the completion, so it is not
            // thrown to whoever called resumeWith.
            next = ResultKt.createFailure(t);
        }
        kotlin.coroutines.Continuation<Object> i = this.intercepted;
        // Releases the wrapper only if one was made and it is not this frame itself; clearing it
        // makes the next intercepted() ask the interceptor again.
        if (i != null && i != this) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key);
            if (interceptor != null) {
                interceptor.releaseInterceptedContinuation(i);
            }
        }
        this.intercepted = null;
        if (this.completion == null) {
            throw new IllegalStateException("Trying to resume a frame without completion");
        }
        this.completion.resumeWith(ResultKt.toKotlin(next));
    }

    @Override
    public kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
        // Stack walking follows the completion when it is a frame too, and ends here otherwise.
        return this.completion instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame
            ? (kotlin.coroutines.jvm.internal.CoroutineStackFrame) this.completion : null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }
}

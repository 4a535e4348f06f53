/*
 * The project's continuation: a kotlin.coroutines.Continuation over raw outcomes (a value, or a
 * failure) whose context is an ExecutionContext. of() adapts any kotlin continuation, so a routine
 * started from a real coroutine resumes that coroutine when it completes.
 */
package unnamed;

public interface Continuation extends kotlin.coroutines.Continuation<Object> {

    @Override
    ExecutionContext getContext();

    /** k itself when it is already a project continuation, otherwise a forwarding adapter. */
    @SuppressWarnings("unchecked")
    static Continuation of(kotlin.coroutines.Continuation<?> k) {
        if (k instanceof Continuation) {
            return (Continuation) k;
        }
        return new Of((kotlin.coroutines.Continuation<Object>) k);
    }

    final class Of implements Continuation, kotlin.coroutines.jvm.internal.CoroutineStackFrame {
        public final kotlin.coroutines.Continuation<Object> delegate;

        Of(kotlin.coroutines.Continuation<Object> delegate) {
            this.delegate = delegate;
        }

        @Override
        public ExecutionContext getContext() {
            return ExecutionContext.of(this.delegate.getContext());
        }

        @Override
        public void resumeWith(Object outcome) {
            this.delegate.resumeWith(ResultKt.toKotlin(outcome));
        }

        @Override
        public kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
            return this.delegate instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame
                    ? (kotlin.coroutines.jvm.internal.CoroutineStackFrame) this.delegate : null;
        }

        @Override
        public StackTraceElement getStackTraceElement() {
            return null;
        }

        @Override
        public String toString() {
            return "Continuation.of(" + this.delegate + ")";
        }
    }
}

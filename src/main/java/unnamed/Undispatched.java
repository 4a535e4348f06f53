/*
 * Finds the undispatched coroutine in a continuation's caller chain and hands it the thread context
 * token, so it is restored when that coroutine completes (kotlinx's updateUndispatchedCompletion).
 */
package unnamed;

public final class Undispatched {
    private Undispatched() {
    }

    /** The runner that now holds token, or null when the chain has none. */
    public static UndispatchedCoroutine attach(Continuation continuation, ExecutionContext context, Object token) {
        kotlinx.coroutines.UndispatchedCoroutine<?> found =
            kotlinx.coroutines.CoroutineContextKt.updateUndispatchedCompletion(continuation, context.unwrap(), token);
        return found == null ? null : new UndispatchedCoroutine(found);
    }
}

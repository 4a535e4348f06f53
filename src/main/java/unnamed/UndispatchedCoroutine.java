/*
 * A coroutine of withContext that runs undispatched in its caller's thread and keeps the thread
 * context to restore when it completes; clearContext says whether the caller must restore it now.
 */
package unnamed;

public final class UndispatchedCoroutine {
    private final kotlinx.coroutines.UndispatchedCoroutine<?> coroutine;

    UndispatchedCoroutine(kotlinx.coroutines.UndispatchedCoroutine<?> coroutine) {
        this.coroutine = coroutine;
    }

    /** True when no context was saved for later, so the caller restores it itself. */
    public boolean clearContext() {
        return this.coroutine.clearThreadContext();
    }
}

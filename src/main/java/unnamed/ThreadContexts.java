/*
 * Thread-local context elements of a coroutine context (kotlinx's ThreadContextElement): installed
 * on the current thread by updateContext and put back by restoreContext with the returned token.
 */
package unnamed;

import kotlinx.coroutines.internal.ThreadContextKt;

public final class ThreadContexts {
    /** Token of a context without thread elements: nothing to restore. */
    public static final Object NO_STATE = ThreadContextKt.NO_THREAD_ELEMENTS;

    private ThreadContexts() {
    }

    /** Counts the thread elements of a context (the key updateContext takes). */
    public static Object elementsOf(ExecutionContext context) {
        return ThreadContextKt.threadContextElements(context.unwrap());
    }

    public static Object updateContext(ExecutionContext context, Object key) {
        return ThreadContextKt.updateThreadContext(context.unwrap(), key);
    }

    public static void restoreContext(ExecutionContext context, Object token) {
        ThreadContextKt.restoreThreadContext(context.unwrap(), token);
    }
}

/*
 * The empty coroutine context: launching with it adds nothing to the scope's context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NoContext {
    public static final CoroutineContext INSTANCE = EmptyCoroutineContext.INSTANCE;

    private NoContext() {
    }
}

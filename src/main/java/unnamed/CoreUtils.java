/*
 * Core helpers: the lenient formatter (the one in TextFormat) and a coroutine launch on a scope
 * with a context, a start mode and a block, handed to kotlinx-coroutines.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoreUtils {
    private CoreUtils() {
    }

    public static String lenientFormat(String template, Object... args) {
        return TextFormat.lenientFormat(template, args);
    }

    /**
     * Launches block (a suspend function of the scope) on the scope plus context; with
     * LaunchMode.UNDISPATCHED it runs in the caller's thread up to its first suspension.
     */
    @SuppressWarnings("unchecked")
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart mode, Function2 block) {
        return BuildersKt.launch(scope, context, mode, block);
    }
}

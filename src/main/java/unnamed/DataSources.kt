// Sources that the data-source wrappers read, and the context and yield helpers they run through.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** Something whose column names can be read without blocking the caller. */
fun interface ColumnSource {
    suspend fun getColumnNamesAsync(): Any?
}

/** Something whose current value can be read by suspending. */
fun interface ValueSource {
    suspend fun read(): Any?
}

object ContextRunner {
    /**
     * Runs block, a suspend lambda object (invoke(receiver, continuation)), on context with the
     * coroutine scope as receiver, and returns its result.
     */
    suspend fun runIn(context: CoroutineContext, block: Any): Any? =
        withContext(context) { SuspendBridge.runLambda(block, this) }
}

object Yielding {
    /** Lets other coroutines on the same dispatcher run before continuing. */
    suspend fun yieldNow() = yield()
}

// Coroutine helpers for the state machines, each handing on to kotlinx.coroutines: delays, the
// first value of a flow, a channel receive, withContext and async, the main dispatcher and
// NonCancellable, plus the time spans they take and the base of the operation results.
package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

typealias TimeSpanUnit = DurationUnit

/** A boxed duration in the raw Long form of Durations: one type with DurationValue. */
typealias TimeSpan = DurationValue

object TimeSpans {
    /** The raw duration of [value] [unit]s. */
    @JvmStatic
    fun toTimeSpan(value: Int, unit: DurationUnit): Long = Durations.durationOf(value, unit)
}

/** Delays: the value, or COROUTINE_SUSPENDED and [cont] is resumed when the time is up. */
object Delays {
    @JvmStatic
    fun delayMillis(millis: Long, cont: Any?): Any? = SuspendBridge.call(cont) { delay(millis) }

    /** Waits a raw duration (Durations form). */
    @JvmStatic
    fun delayFor(raw: Long, cont: Any?): Any? = SuspendBridge.call(cont) { delay(Durations.fromRaw(raw)) }

    @JvmStatic
    fun delayTimeSpan(raw: Long, cont: Any?): Any? = delayFor(raw, cont)
}

object FlowOps {
    /** The first value of [flow] (NoSuchElementException when it is empty). */
    @JvmStatic
    fun first(flow: Flow<*>, cont: Any?): Any? = SuspendBridge.call(cont) { flow.first() }
}

object TaskChannel {
    /** The next element of [channel], waiting for one to be sent. */
    @JvmStatic
    fun receive(channel: ReceiveChannel<*>, cont: Any?): Any? = SuspendBridge.call(cont) { channel.receive() }
}

object AsyncHelpers {
    /** Runs the suspend lambda [block] (receiver: the new scope) in [context] and returns its value. */
    @JvmStatic
    fun withContextOf(context: CoroutineContext, block: Any, cont: Any?): Any? =
        SuspendBridge.call(cont) { withContext(context) { runBlock(block, this) } }

    /**
     * Starts [block] in [scope] as an async job. [defaults] is a bit mask as in kotlinx's async
     * defaults: bit 1 takes the scope's own context instead of [context], bit 2 the default start.
     */
    @JvmStatic
    fun asyncOf(scope: kotlinx.coroutines.CoroutineScope, context: CoroutineContext?, block: Any, defaults: Int): Deferred<Any?> =
        scope.async(
            if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context,
            CoroutineStart.DEFAULT,
        ) { runBlock(block, this) }

    /** A task already failed with [exception]. */
    @JvmStatic
    fun failedTask(exception: Exception): SimpleTask = SimpleTask().also { it.trySetException(exception) }

    /** Runs a hand-written (SuspendLambda) or compiled suspend lambda with [receiver]. */
    suspend fun runBlock(block: Any, receiver: Any?): Any? =
        if (block is SuspendLambda) block.runWith(receiver) else SuspendBridge.runLambda(block, receiver)
}

/** Dispatches onto the Android main looper. */
private object MainLooperDispatcher : CoroutineDispatcher() {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString() = "Dispatchers.Main[looper]"
}

object MainDispatcherHolder {
    @JvmField
    val dispatcher: CoroutineDispatcher = MainLooperDispatcher
}

object NonCancellableHolder {
    @JvmField
    val instance: CoroutineContext = NonCancellable
}

/** Base of the results an operation returns (success, failure, stopped...). */
abstract class OperationResult

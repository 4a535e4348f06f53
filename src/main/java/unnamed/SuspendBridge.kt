// Coroutine plumbing shared by the suspend bodies: names that hand on to kotlinx.coroutines.
package unnamed

import kotlin.coroutines.Continuation as KContinuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.produceIn as kxProduceIn
import kotlinx.coroutines.sync.Mutex

typealias CoroutineScopeRef = CoroutineScope
typealias CoroutineContextRef = CoroutineContext
typealias FlowCollectorRef = FlowCollector<Any?>
typealias ChannelFlowRef = Flow<Any?>
typealias DeferredValue = Deferred<Any?>
typealias TimeoutCancellation = TimeoutCancellationException

/** Runs [block] for a caller that holds an explicit continuation: the value, or COROUTINE_SUSPENDED and [cont] is resumed later. */
object SuspendBridge {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> call(cont: Any?, block: suspend () -> T): Any? =
        block.startCoroutineUninterceptedOrReturn(cont as KContinuation<T>)

    /** Runs a suspend lambda object (a Function2 of receiver and continuation) inside a coroutine. */
    @Suppress("UNCHECKED_CAST")
    suspend fun runLambda(block: Any, receiver: Any?): Any? =
        (block as suspend Any?.() -> Any?).invoke(receiver)
}

fun Deferred<*>.awaitValue(cont: Any?): Any? = SuspendBridge.call(cont) { await() }

fun Deferred<*>.awaitResult(cont: Any?): Any? = SuspendBridge.call(cont) { await() }

@OptIn(kotlinx.coroutines.FlowPreview::class)
fun <T> Flow<T>.produceIn(scope: CoroutineScope): ReceiveChannel<T> = kxProduceIn(scope)

object FlowChannels {
    /** Emits every element of [channel] into [collector]; the channel is consumed (cancelled at the end). */
    @JvmStatic
    fun emitAllFrom(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean, cont: Any?): Any? =
        SuspendBridge.call(cont) {
            if (consume) collector.emitAll(channel) else for (e in channel) collector.emit(e)
        }
}

/** A kotlinx mutex whose lock can be awaited from an explicit continuation. */
class MutexRef(@JvmField val mutex: Mutex = Mutex()) {
    val isLocked: Boolean get() = mutex.isLocked
    fun lock(cont: Any?): Any? = SuspendBridge.call(cont) { mutex.lock(null) }
    fun unlock(owner: Any?) = mutex.unlock(owner)
}

// Payloads of the SuspendStepContinuation routines that need only the coroutine machinery:
// a listener host (kind 0), a result waiter (4), a suspend task (5), a unit signal (16),
// pending work (27), the outcome source (29), and the lock holder of MutexLockedBlock.
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Supplier

/** Something that announces an event to the listeners registered in [listeners]. */
open class ListenerHost {
    /** Called by [ListenerHost.signal]. */
    fun interface Listener {
        fun onSignal()
    }

    class Listeners {
        private val items = CopyOnWriteArrayList<Listener>()
        fun addListener(listener: Listener) {
            items.add(listener)
        }
        fun removeListener(listener: Listener?): Boolean = items.remove(listener)
        val size: Int get() = items.size
        internal fun snapshot(): List<Listener> = ArrayList(items)
    }

    @JvmField
    val listeners = Listeners()

    /** Tells every listener registered now that the event happened. */
    fun signal() {
        for (l in listeners.snapshot()) l.onSignal()
    }
}

/**
 * A listener that resumes [call] with Unit on the first signal and then leaves [owner]'s listeners.
 * [host] is the object whose event it waits for.
 */
class ResumingListener(
    @JvmField val call: CancellableCall,
    @JvmField val host: ListenerHost,
    @JvmField val owner: ListenerHost,
) : ListenerHost.Listener {
    override fun onSignal() {
        owner.listeners.removeListener(this)
        if (call.isActive) call.resume(Unit)
    }
}

/**
 * An action run with a cancellation cause. [kind] 2 removes the listener [value] from the listeners
 * of the host [target], so a cancelled wait leaves nothing registered.
 */
class CapturedAction(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val value: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            2 -> (target as ListenerHost).listeners.removeListener(value as ListenerHost.Listener?)
            else -> throw IllegalArgumentException("unknown action kind $kind")
        }
    }
}

/** A result that someone delivers later with [complete]; [await] waits for it. */
class ResultWaiter {
    private val deferred = CompletableDeferred<Any?>()

    /** Delivers the value; false when one was already delivered. */
    fun complete(value: Any?): Boolean = deferred.complete(value)

    fun fail(exception: Throwable): Boolean = deferred.completeExceptionally(exception)

    val isDone: Boolean get() = deferred.isCompleted

    fun await(cont: Any?): Any? = SuspendBridge.call(cont) { deferred.await() }
}

/** A suspending action; [invoke] runs it and gives its value, or the suspended marker. */
class SuspendTask(private val action: suspend () -> Any?) {
    fun invoke(cont: Any?): Any? = SuspendBridge.call(cont, action)
}

/** A signal that carries Unit through a channel of [capacity]; [send] waits while it is full. */
class UnitSignal(capacity: Int = Channel.RENDEZVOUS) {
    @JvmField
    val channel = Channel<Unit>(capacity)

    fun send(cont: Any?, value: Unit): Any? = SuspendBridge.call(cont) { channel.send(value) }

    fun receive(cont: Any?): Any? = SuspendBridge.call(cont) { channel.receive() }
}

/**
 * Work that runs at most once: the first [run] runs it, later and concurrent runs wait for and get
 * the same value (a failure is not kept, so the next run tries again).
 */
class PendingWork(private val work: suspend () -> Any?) {
    private val mutex = Mutex()
    private var done = false
    private var value: Any? = null

    companion object {
        @JvmStatic
        fun run(work: PendingWork, cont: Any?): Any? = SuspendBridge.call(cont) {
            work.mutex.withLock {
                if (!work.done) {
                    work.value = work.work()
                    work.done = true
                }
                work.value
            }
        }
    }
}

/** What an operation yields: a value or a coded failure (the concrete outcomes extend it). */
abstract class Outcome

/** Gives, through [a], the object whose result is awaited. */
class OutcomeSource(@JvmField val a: Supplier<*>)

/** Holds the lock that MutexLockedBlock runs its action under. */
class LockHolder(mutex: Mutex = Mutex()) {
    /** A kotlinx mutex: acquire waits for it, release frees it. */
    class Lock(@JvmField val mutex: Mutex) {
        suspend fun acquire() = mutex.lock(null)
        fun release(owner: Any?) = mutex.unlock(owner)
        val isLocked: Boolean get() = mutex.isLocked
    }

    @JvmField
    val lock = Lock(mutex)
}

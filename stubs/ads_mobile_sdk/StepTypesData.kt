// Stand-in for the ads SDK's event sender and data-source holders: the sender keeps every event it
// sends, the holders load, label and batch from their own input.
package ads_mobile_sdk

import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import unnamed.EventParams

/** The SDK event sender: a(params, name) sends the named event and keeps it in sent. */
class s41 {
    @JvmField
    val sent: MutableList<Pair<String, EventParams>> = Collections.synchronizedList(ArrayList())

    suspend fun a(params: EventParams, name: String) {
        sent.add(name to params)
    }
}

/** A label read by suspending: C() gives it. */
class LabelSource(private val label: suspend () -> Any?) {
    suspend fun C(): Any? = label()
}

class d4(@JvmField val l: LabelSource)

/** A value loaded on context c; loads counts the loads, each told whether it was forced. */
class j10(@JvmField val c: CoroutineContext = EmptyCoroutineContext, private val loader: suspend (Boolean) -> Any?) {
    @Volatile
    @JvmField
    var loads: Int = 0

    internal suspend fun load(force: Boolean): Any? {
        loads++
        return loader(force)
    }
}

/** The load block of a j10: runs its load with the force flag. */
class a10(private val target: j10, private val force: Boolean, private val extra: Any?, completion: Any?) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? = target.load(force)
}

/** Told when a batch is done; e0 counts the batches. */
class BatchListener {
    @Volatile
    @JvmField
    var batches: Int = 0

    fun e0() {
        batches++
    }
}

/** Items added to pending are committed in batches on context d; i hears of each batch. */
class zf2(@JvmField val d: CoroutineContext = EmptyCoroutineContext, @JvmField val i: BatchListener = BatchListener()) {
    @JvmField
    val pending: MutableList<Any?> = Collections.synchronizedList(ArrayList())

    @JvmField
    val committed: MutableList<Any?> = Collections.synchronizedList(ArrayList())

    internal fun commitPending(): Int = synchronized(pending) {
        val n = pending.size
        committed.addAll(pending)
        pending.clear()
        n
    }
}

/** Blocks chosen by kind; kind 14 commits the pending items of a zf2 and gives their number. */
class br(private val kind: Int, completion: Any?, private val payload: Any?) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? = when (kind) {
        14 -> (payload as zf2).commitPending()
        else -> throw IllegalArgumentException("Unknown block kind $kind")
    }
}

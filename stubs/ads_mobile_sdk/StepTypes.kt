// Stand-in for the ads SDK's step holders that SuspendStepContinuation drives: each runs the action or
// records the call it is given, from its own input, and counts what it did.
package ads_mobile_sdk

import java.util.Collections
import java.util.function.Supplier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.Channel
import unnamed.AppSettings
import unnamed.Outcome
import unnamed.SuspendBridge

/** One suspending step: a(cont) runs the action and counts the run. */
open class StepAction(private val action: suspend () -> Unit = {}) {
    @Volatile
    @JvmField
    var runs: Int = 0

    fun a(cont: Any?): Any? = SuspendBridge.call(cont) {
        action()
        runs++
    }
}

/** Continuations handed over to wait; release resumes every one of them with Unit. */
open class WaitingSteps {
    private val waiting = Collections.synchronizedList(ArrayList<Continuation<Any?>>())

    val waitingCount: Int get() = waiting.size

    @Suppress("UNCHECKED_CAST")
    protected fun hold(cont: Any?) {
        waiting.add(cont as Continuation<Any?>)
    }

    fun release(): Int {
        val ready = synchronized(waiting) { ArrayList(waiting).also { waiting.clear() } }
        ready.forEach { it.resume(Unit) }
        return ready.size
    }
}

class dw2(action: suspend () -> Unit = {}) : StepAction(action) {
    companion object {
        @JvmStatic
        fun a(v: dw2, cont: Any?): Any? = v.a(cont)
    }
}

class ic0(action: suspend () -> Unit = {}) : StepAction(action)

/** Names of the centralized UI manager's calls. */
enum class s21 { CUI_NAME_CENTRALIZED_MANAGER_RESUME_FOR_AD_CLOSE }

/** The centralized UI manager: a(name, cont) records the call name, then runs the handler. */
class CuiManager(private val handler: suspend (s21) -> Unit = {}) {
    @JvmField
    val calls: MutableList<s21> = Collections.synchronizedList(ArrayList())

    fun a(name: s21, cont: Any?): Any? = SuspendBridge.call(cont) {
        calls.add(name)
        handler(name)
    }
}

class gt2(@JvmField val a: CuiManager)

/** The prewarm connection: c holds the flags, a(v, cont) connects. */
class gr2(@JvmField val c: ey0, private val connect: suspend () -> Unit = {}) {
    @Volatile
    @JvmField
    var connections: Int = 0

    companion object {
        @JvmStatic
        fun a(v: gr2, cont: Any?): Any? = SuspendBridge.call(cont) {
            v.connect()
            v.connections++
        }
    }
}

class kl2(action: suspend () -> Unit = {}) : StepAction(action) {
    companion object {
        @JvmStatic
        fun a(v: kl2, cont: Any?): Any? = v.a(cont)
    }
}

/** A stored settings record; x() is the empty default. */
class gg3(@JvmField val values: Map<String, Any?>) {
    override fun equals(other: Any?) = other is gg3 && other.values == values
    override fun hashCode() = values.hashCode()
    override fun toString() = "gg3$values"

    companion object {
        private val DEFAULT = gg3(emptyMap())

        @JvmStatic
        fun x(): gg3 = DEFAULT
    }
}

/** b supplies the store handle of the stored record. */
class og3(@JvmField val b: Supplier<Any?>)

/** The serial event queue's log: failures are kept with their message. */
class SerialLog {
    @JvmField
    val entries: MutableList<Pair<String, Throwable?>> = Collections.synchronizedList(ArrayList())

    fun a(message: String, error: Throwable?) {
        entries.add(message to error)
    }
}

/** The serial event queue: tasks (suspend lambda objects) arrive on b, failures go to a. */
class kh3(@JvmField val a: SerialLog = SerialLog(), @JvmField val b: Channel<Any?> = Channel(Channel.UNLIMITED))

class v53(action: suspend () -> Unit = {}) : StepAction(action) {
    companion object {
        @JvmStatic
        fun a(v: v53, cont: Any?): Any? = v.a(cont)
    }
}

class qd0(action: suspend () -> Unit = {}) : StepAction(action) {
    companion object {
        @JvmStatic
        fun a(v: qd0, cont: Any?): Any? = v.a(cont)
    }
}

/** A step whose entry point is b. */
class StepB(action: suspend () -> Unit = {}) : StepAction(action) {
    fun b(cont: Any?): Any? = a(cont)
}

class g11(@JvmField val a: StepB)

class ql0(action: suspend () -> Unit = {}) : StepAction(action) {
    companion object {
        @JvmStatic
        fun a(v: ql0, cont: Any?): Any? = v.a(cont)
    }
}

/** A cached ad response; d is its raw JSON, null when it was not kept. */
class CacheEntry(@JvmField val d: String?)

/** A cache hit wrapping its entry. */
class uh3(@JvmField val b: CacheEntry)

/** A successful outcome carrying its value. */
class q11(@JvmField val b: Any?) : Outcome() {
    override fun toString() = "q11($b)"
}

/** A failed outcome with its message and code. */
class m11(@JvmField val message: String, @JvmField val code: Int) : Outcome() {
    override fun toString() = "m11($code, $message)"
}

/** An outcome passed back as it is: the cache had nothing for the request. */
class i11(@JvmField val message: String, @JvmField val code: Int) : Outcome() {
    override fun toString() = "i11($code, $message)"
}

/** f looks the cache up. */
class pl1(@JvmField val f: suspend () -> Any?)

object qd2 {
    /** Runs the lookup and returns its outcome. */
    @JvmStatic
    fun b(lookup: suspend () -> Any?, cont: Any?): Any? = SuspendBridge.call(cont) { lookup() }
}

/** v(cont) holds the continuation until release. */
class q24 : WaitingSteps() {
    fun v(cont: Any?): Any? {
        hold(cont)
        return Unit
    }
}

/** a(force, cont) loads a value, passing on whether a fresh load is forced. */
class q2(private val loader: suspend (Boolean) -> Any?) {
    fun a(force: Boolean, cont: Any?): Any? = SuspendBridge.call(cont) { loader(force) }
}

/** l and n are its arguments; a(l, n, extra, cont) records the call. */
class g80(@JvmField val l: Any?, @JvmField val n: Any?) {
    @JvmField
    val calls: MutableList<List<Any?>> = Collections.synchronizedList(ArrayList())

    fun a(l: Any?, n: Any?, extra: Any?, cont: Any?): Any? = SuspendBridge.call(cont) {
        calls.add(listOf(l, n, extra))
    }
}

/** a(v, arg, cont) runs the action with arg. */
class tf(private val action: suspend (Any?) -> Unit = {}) {
    @JvmField
    val args: MutableList<Any?> = Collections.synchronizedList(ArrayList())

    companion object {
        @JvmStatic
        fun a(v: tf, arg: Any?, cont: Any?): Any? = SuspendBridge.call(cont) {
            v.action(arg)
            v.args.add(arg)
        }
    }
}

class StepHolder(@JvmField val a: StepAction)

class yg2(@JvmField val f: StepHolder)

/** a(v, cont) holds the continuation until release. */
class qp2 : WaitingSteps() {
    companion object {
        @JvmStatic
        fun a(v: qp2, cont: Any?): Any? {
            v.hold(cont)
            return Unit
        }
    }
}

/** A stored settings response: B() its JSON, C() its format version, expiring at expiresAtMillis. */
class tm(private val json: String, private val version: Int, @JvmField val expiresAtMillis: Long = Long.MAX_VALUE) {
    fun B(): String = json
    fun C(): Int = version
}

/** a supplies the store handle of the stored response. */
class StoreRef(@JvmField val a: Supplier<Any?>)

/**
 * The app settings loader: b holds the stored response, d the flags. a(response) says whether the
 * response is still current; a(response, settings, cont) takes the parsed settings.
 */
class zn(@JvmField val b: StoreRef, @JvmField val d: ey0, private val clock: () -> Long = System::currentTimeMillis) {
    @Volatile
    @JvmField
    var settings: AppSettings? = null

    @Volatile
    @JvmField
    var source: tm? = null

    fun a(response: tm): Boolean = response.expiresAtMillis > clock()

    fun a(response: tm, settings: AppSettings, cont: Any?): Any? = SuspendBridge.call(cont) {
        this.source = response
        this.settings = settings
    }
}

/** A refreshable part: refresh(cont) runs the refresh action. */
class Refresher(action: suspend () -> Unit = {}) : StepAction(action) {
    fun refresh(cont: Any?): Any? = a(cont)
}

class tg3(@JvmField val e: Refresher)

/** e runs first, then d. */
class vx3(@JvmField val e: StepAction, @JvmField val d: StepAction)

/** A step whose entry point is t. */
class se1(action: suspend () -> Unit = {}) : StepAction(action) {
    fun t(cont: Any?): Any? = a(cont)
}

// Stand-in for the ads SDK's tracing: traces nest, keep their metadata and failures, and close.
package ads_mobile_sdk

import java.io.Closeable

class TraceMetadata {
    @JvmField var exitReason: Int = 0
    @JvmField var exitStatus: Int = 0
    @JvmField var flagsApplied: Boolean = true
    @JvmField val errorMessages: MutableList<String> = ArrayList()
}

class Trace(@JvmField val name: String, @JvmField val items: List<*>, @JvmField val context: TraceContext?, @JvmField val parent: Trace?) : Closeable {
    private val meta = TraceMetadata()
    @JvmField val failures = ArrayList<Throwable>()
    @JvmField val reportedErrors = ArrayList<Throwable>()
    @JvmField var closed = false

    fun metadata(): TraceMetadata = meta

    fun recordFailure(error: Throwable) { failures.add(error) }

    fun reportError(error: Throwable) { reportedErrors.add(error) }

    override fun close() {
        if (closed) return
        closed = true
        if (TraceRegistry.active === this) TraceRegistry.active = parent
        TraceRegistry.finished.add(this)
    }
}

class TraceScope(@JvmField val activeTrace: Trace?)

object TraceRegistry {
    @Volatile @JvmField var active: Trace? = null
    /** The trace that holds metadata when no trace is open. */
    @JvmField val root = Trace("root", emptyList<Any>(), null, null)
    @JvmField val finished = java.util.Collections.synchronizedList(ArrayList<Trace>())

    @JvmStatic fun currentScope() = TraceScope(active)

    @JvmStatic fun currentTrace(): Trace = active ?: root

    @JvmStatic
    fun startChildTrace(name: String, items: List<*>, inheritContext: Boolean): Trace {
        val parent = active
        val t = Trace(name, items, if (inheritContext) parent?.context else null, parent)
        active = t
        return t
    }
}

class TraceFactory {
    @JvmField val started = ArrayList<Trace>()

    companion object {
        @JvmStatic
        fun startTrace(factory: TraceFactory, name: String, items: List<*>, context: TraceContext): Trace {
            val t = Trace(name, items, context, TraceRegistry.active)
            factory.started.add(t)
            TraceRegistry.active = t
            return t
        }
    }
}

object TraceName {
    const val CUI_NAME_ADREQUEST = "CUI_NAME_ADREQUEST"
    const val CUI_NAME_STARTUP_WEBVIEW = "CUI_NAME_STARTUP_WEBVIEW"
}

class RequestTraceInfo {
    @JvmField var adFormat: Any? = null
    @JvmField var request: Any? = null
    @JvmField var adUnitId: String = ""
    @JvmField var prefetch: Boolean = false
}

class AppTraceInfo
class SdkTraceInfo
class AdLoadTraceInfo

class TraceContext(
    @JvmField val requestInfo: RequestTraceInfo,
    @JvmField val appInfo: AppTraceInfo,
    @JvmField val sdkInfo: SdkTraceInfo,
    @JvmField val loadInfo: AdLoadTraceInfo,
)

// Stand-in for the ads SDK (core results, errors, logging, coroutine launch): records what it is given, no network.
package ads_mobile_sdk

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import unnamed.JsonObjectNode
import unnamed.OperationResult
import unnamed.SuspendBridge

/**
 * Declares the ad exception types and the success and failure results, plus loggers that add each
 * message to a list before writing it to android.util.Log. It also has a base whose invoke runs
 * its suspend run through SuspendBridge, an async launcher on a given scope, and JSON getters that
 * give the default for a missing or unreadable value.
 */
open class AdException(message: String?, cause: Throwable?) : Exception(message, cause)

class AdTimeoutException(cause: Throwable) : AdException("Ad operation timed out", cause)

class AdCancelledException(cause: Throwable) : AdException("Ad operation cancelled", cause)

class AdInternalException(cause: Throwable) : AdException("Internal error: " + cause, cause)

class SuccessResult(@JvmField val value: Any?) : OperationResult() {
    override fun toString() = "SuccessResult($value)"
}

open class FailureResult(@JvmField val message: String?) : OperationResult() {
    override fun toString() = javaClass.simpleName + "(" + message + ")"
}

/** A failure carrying its [error]; [mask] marks the defaulted arguments. */
class ErrorResult(@JvmField val error: Throwable, @JvmField val code: Int = 0, @JvmField val detail: Any? = null, mask: Int = 0) :
    FailureResult(error.message)

class StoppedResult(message: String, mask: Int = 0) : FailureResult(message)

object AdLog {
    @JvmField
    val warnings = java.util.Collections.synchronizedList(ArrayList<String>())

    @JvmStatic
    fun warn(message: String, error: Throwable?) {
        warnings.add(message)
        Log.w("Ads", message, error)
    }
}

/** A suspend lambda object: invoke(receiver, continuation) runs [run]. */
abstract class SdkTask : Function2<Any?, Any?, Any?> {
    abstract suspend fun run(receiver: Any?): Any?

    override fun invoke(receiver: Any?, cont: Any?): Any? = SuspendBridge.call(cont) { run(receiver) }
}

object AdCoroutines {
    @JvmField
    val reportedFailures = java.util.Collections.synchronizedList(ArrayList<FailureResult>())

    @JvmField
    val logLines = java.util.Collections.synchronizedList(ArrayList<String>())

    @JvmStatic
    fun log(priority: Int, message: String, error: Throwable?) {
        logLines.add(message)
        Log.println(priority, "Ads", if (error == null) message else message + "\n" + Log.getStackTraceString(error))
    }

    @JvmStatic
    fun reportFailure(failure: FailureResult, fatal: Boolean) {
        reportedFailures.add(failure)
        log(if (fatal) Log.ERROR else Log.WARN, "Ad operation failed: " + failure, null)
    }

    /** Starts [block] (a suspend lambda taking the scope) with async on [scope]; [mask] marks defaulted arguments. */
    @JvmStatic
    fun asyncIn(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Deferred<Any?> =
        scope.async(context ?: EmptyCoroutineContext) { SuspendBridge.runLambda(block, this) }
}

object JsonValues {
    @JvmStatic
    fun getBoolean(node: JsonObjectNode?, key: String, default: Boolean): Boolean =
        try { node?.getElement(key)?.asBooleanValue() ?: default } catch (e: Exception) { default }

    @JvmStatic
    fun getInt(node: JsonObjectNode?, key: String, default: Int): Int =
        try { node?.getElement(key)?.asNumber()?.toInt() ?: default } catch (e: Exception) { default }

    @JvmStatic
    fun getString(node: JsonObjectNode?, key: String, default: String): String =
        try { (node?.get(key) as String?) ?: default } catch (e: Exception) { default }
}

class AdResponse(@JvmField val responseId: String, @JvmField val adSourceName: String?)

class AdConfiguration(@JvmField val adUnitId: String, @JvmField val format: String)

class AdEventPayload(@JvmField val eventName: String, @JvmField val url: String)

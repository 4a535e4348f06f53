// Stand-in for the ads SDK types named in package unnamed that SuspendDispatcher uses: listener
// functions, SDK log, ad values and errors, request info, the JavaScript sandbox, asset resolving,
// rendering, OMID HTML loading and the full-screen show. Each does its work from its input.
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.util.Log
import ads_mobile_sdk.AdRenderCoordinator
import ads_mobile_sdk.AdRenderer
import ads_mobile_sdk.AdWebViewConfig
import ads_mobile_sdk.AdWebViewSession
import ads_mobile_sdk.AssetSpec
import ads_mobile_sdk.OmidHtmlLoader
import ads_mobile_sdk.ResponseInfo
import ads_mobile_sdk.SdkTask
import java.io.File
import java.util.Collections

/** A listener method of an app's ad listener: [call] gets the one argument the SDK passes. */
open class AdListenerFunction(private val call: suspend (Any?) -> Unit) {
    fun invokeWith(argument: Any?, cont: Any?): Any? = SuspendBridge.call(cont) { call(argument) }
}

typealias AdResponseCallback = AdListenerFunction

typealias AdEventCallback = AdListenerFunction

typealias AdMetadataCallback = AdListenerFunction

/** The SDK's log: lines are joined from their parts and kept in [lines]. */
object SdkLog {
    @JvmField
    val lines: MutableList<String> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun logParts(prefix: String, name: String?, suffix: String, error: Throwable?) {
        val line = prefix + name + suffix
        lines.add(line)
        Log.d("Ads", line, error)
    }
}

/** The value an ad earned: micros of [currencyCode] with its precision type. */
class AdValue(@JvmField val valueMicros: Long, @JvmField val currencyCode: String, @JvmField val precisionType: Int) {
    override fun toString() = "AdValue($valueMicros $currencyCode, precision $precisionType)"
}

class FullScreenContentError(@JvmField val code: Int, @JvmField val message: String) {
    override fun toString() = "FullScreenContentError($code, $message)"
}

/** What an ad request asks for; the ad unit id may be absent. */
class AdRequestInfo(private val unitId: String?) {
    fun getAdUnitId(): String? = unitId
}

/** Result of an ad load: a SuccessResult or a FailureResult. */
typealias AdLoadResult = OperationResult

class SandboxException(message: String, cause: Throwable?) : Exception(message, cause)

/** A JavaScript sandbox: keeps the heap limit of each isolate it creates. */
class JsSandbox {
    @JvmField
    val isolateHeaps: MutableList<Long> = Collections.synchronizedList(ArrayList())

    fun createIsolate(maxHeapBytes: Long): Int {
        require(maxHeapBytes > 0) { "Isolate heap must be positive: $maxHeapBytes" }
        isolateHeaps.add(maxHeapBytes)
        return isolateHeaps.size - 1
    }
}

/**
 * Finds the local copy of an asset: the file under the cache directory's ad_assets folder named by
 * the hash of the asset URL, as a file Uri; null when the asset has not been cached.
 */
class AssetResolver {
    fun resolve(context: Context, spec: AssetSpec, cont: Any?): Any? = SuspendBridge.call(cont) {
        val file = cacheFileFor(context, spec)
        if (file.isFile) Uri.fromFile(file) else null
    }

    companion object {
        @JvmStatic
        fun cacheFileFor(context: Context, spec: AssetSpec): File =
            File(File(context.cacheDir, "ad_assets"), Integer.toHexString(spec.url.hashCode()))
    }
}

object AdRendering {
    /** Renders [session] with [config] through [renderer], which becomes the coordinator's last renderer. */
    @JvmStatic
    fun render(coordinator: AdRenderCoordinator, session: AdWebViewSession, config: AdWebViewConfig, renderer: AdRenderer, cont: Any?): Any? =
        SuspendBridge.call(cont) {
            renderer.render(session, config)
            coordinator.lastRenderer = renderer
            Unit
        }
}

/** Async job that loads OMID [html] with [loader]. */
class OmidHtmlLoadTask(private val loader: OmidHtmlLoader, private val html: String, completion: Any?) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? = loader.load(html)
}

/** Callbacks of a full-screen show. */
interface AdShowListener {
    fun onAdShowedFullScreenContent() {}

    fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {}
}

/** What holds a full-screen ad to show (the module that loaded it). */
interface AdShowOwner

/** A loaded full-screen ad; it can be shown once, on the main thread. */
class FullScreenAd(@JvmField val responseInfo: ResponseInfo) {
    @Volatile
    @JvmField
    var shown = false

    fun show(listener: AdShowListener) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "show must be called on the main thread" }
        if (shown) {
            listener.onAdFailedToShowFullScreenContent(FullScreenContentError(1, "The ad has already been shown."))
            return
        }
        shown = true
        listener.onAdShowedFullScreenContent()
    }
}

/** Job that shows [ad] with [listener] in the context it runs in. */
class AdShowTask(private val ad: FullScreenAd, private val listener: AdShowListener, completion: Any?, kind: Int) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? {
        ad.show(listener)
        return Unit
    }
}

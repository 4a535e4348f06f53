// Stand-in for the ads SDK's web view session, messenger, OMID and rendering parts: they record what they are sent.
package ads_mobile_sdk

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import unnamed.JsonObjectNode
import unnamed.SuspendBridge

/** Sends events to the ad's JavaScript; here it keeps them in [sent] as (name, payload). */
class JavascriptMessenger {
    @JvmField val sent = java.util.Collections.synchronizedList(ArrayList<Pair<String, JsonObjectNode>>())

    fun send(payload: JsonObjectNode, name: String) { sent.add(name to payload) }

    fun sendEvent(payload: JsonObjectNode, name: String, cont: Any?): Any? = SuspendBridge.call(cont) { send(payload, name) }
}

object JsEventSender {
    @JvmStatic
    fun sendError(messenger: JavascriptMessenger, message: String, action: String, cont: Any?): Any? {
        val payload = JsonObjectNode()
        payload.addString("message", message)
        payload.addString("action", action)
        return messenger.sendEvent(payload, "onError", cont)
    }
}

class AdWebViewSession(@JvmField val messenger: JavascriptMessenger) {
    @Volatile @JvmField var disposed = false

    /** Releases the session's web view; the session sends nothing afterwards. */
    fun dispose() { disposed = true }
}

class AdWebViewClient(@JvmField val messenger: JavascriptMessenger)

/** Answers requests for the URLs it holds with their content and tells the ad which URL was served. */
class WebRequestInterceptor(@JvmField val pages: Map<String, String>) {
    fun intercept(messenger: JavascriptMessenger, request: WebResourceRequest, cont: Any?): Any? = SuspendBridge.call(cont) {
        val url = request.url.toString()
        val body = pages[url]
        if (body == null) {
            null
        } else {
            val payload = JsonObjectNode()
            payload.addString("url", url)
            messenger.send(payload, "onRequestIntercepted")
            WebResourceResponse("text/html", "UTF-8", body.byteInputStream())
        }
    }
}

enum class OmidOwner { NONE, NATIVE, JAVASCRIPT }

enum class OmidImpressionType { DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER }

enum class OmidCreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }

enum class ImpressionKind { BEGIN_TO_RENDER, ONE_PIXEL }

/** [mediaType] is the mapped code 1..3, [verification] the partner name the session is created for. */
class OmidSettings(
    @JvmField val mediaType: Int,
    @JvmField val owner: OmidOwner,
    @JvmField val sessionServiceEnabled: Boolean,
    @JvmField val partnerName: String,
    @JvmField val html: String,
) {
    val verification: String get() = partnerName
}

class OmidAdSession(
    @JvmField val messenger: JavascriptMessenger,
    @JvmField val owner: OmidOwner,
    @JvmField val impressionType: OmidImpressionType,
    @JvmField val creativeType: OmidCreativeType,
    @JvmField val verification: String,
    @JvmField val contentUrl: String?,
) {
    @JvmField var registeredView: AdWebViewSession? = null
    @JvmField var started = false

    fun start() {
        check(!started) { "OMID session already started" }
        started = true
    }
}

class ErrorReporter {
    @JvmField val reports = java.util.Collections.synchronizedList(ArrayList<Pair<String, Throwable>>())

    fun report(tag: String, error: Throwable) { reports.add(tag to error) }
}

/** Creates OMID sessions when OMID is [active]; otherwise createSession gives null. */
class OmidSessionFactory(@JvmField val active: Boolean) {
    @JvmField val errorReporter = ErrorReporter()

    fun registerView(session: OmidAdSession, view: AdWebViewSession) { session.registeredView = view }

    companion object {
        @JvmStatic
        fun createSession(
            factory: OmidSessionFactory,
            messenger: JavascriptMessenger,
            owner: OmidOwner,
            impressionType: OmidImpressionType,
            creativeType: OmidCreativeType,
            verification: String,
            contentUrl: String?,
            cont: Any?,
        ): Any? = SuspendBridge.call(cont) {
            if (factory.active) OmidAdSession(messenger, owner, impressionType, creativeType, verification, contentUrl) else null
        }
    }
}

class StartSessionAction(private val session: OmidAdSession, kind: Int) {
    fun invoke() = session.start()
}

class AdWebViewConfig(@JvmField val impressionKind: ImpressionKind = ImpressionKind.BEGIN_TO_RENDER, @JvmField val contentUrl: String? = null) {
    @JvmField var omidSettings = OmidSettings(3, OmidOwner.JAVASCRIPT, true, "", "")
    @JvmField var omidHtmlLoad: Deferred<Any?>? = null
}

class AdWebViewOmid(@JvmField val omidFactory: OmidSessionFactory, @JvmField val adConfig: AdWebViewConfig) {
    @JvmField var omidSession: OmidAdSession? = null
}

/** Loads OMID HTML on [scope]; the loaded pages are kept in [loaded]. */
class OmidHtmlLoader(@JvmField val scope: CoroutineScope) {
    @JvmField val loaded = java.util.Collections.synchronizedList(ArrayList<String>())

    fun load(html: String): String {
        loaded.add(html)
        return html
    }
}

class AdWebViewConfigLoader(@JvmField val omidLoader: OmidHtmlLoader)

class AdRenderer {
    @JvmField val rendered = java.util.Collections.synchronizedList(ArrayList<Pair<AdWebViewSession, AdWebViewConfig>>())

    fun render(session: AdWebViewSession, config: AdWebViewConfig) { rendered.add(session to config) }
}

class AdRenderCoordinator(@JvmField val adConfig: AdWebViewConfig) {
    @JvmField var lastRenderer: AdRenderer? = null
}

class AdSessionComponents(@JvmField val rendererProvider: Supplier<AdRenderer>)

// Stand-in for the ads SDK's banner pieces and component graph: a banner ad with its view, size,
// response info and session, the presenter that waits for its container, and the main context.
package ads_mobile_sdk

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import java.util.function.Supplier
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import unnamed.MainDispatcherHolder
import unnamed.SuspendBridge

/** Banner size in dp. */
class AdSize(@JvmField val width: Float, @JvmField val height: Float) {
    override fun toString() = "AdSize(${width}x$height)"
}

/** Which ad source filled the request. */
class ResponseInfo(private val responseId: String?, private val adSourceName: String?) {
    fun getResponseId(): String? = responseId

    fun getAdSourceName(): String? = adSourceName
}

/** A loaded banner: its view, size, response info and the web view session it runs in (if any). */
class BannerAd(
    @JvmField val bannerView: View,
    private val size: AdSize,
    private val responseInfo: ResponseInfo,
    @JvmField val session: AdWebViewSession?,
) {
    fun adSize(): AdSize = size

    fun getResponseInfo(): ResponseInfo = responseInfo
}

/** The view group a banner is shown in; keeps the size of the banner it holds. */
class BannerContainer(context: Context) : FrameLayout(context) {
    @JvmField
    var adSize: AdSize? = null
}

/** A value set once later; reading it before that fails with [message]. */
class LateValue {
    @Volatile
    private var value: Any? = null

    fun set(v: Any) {
        value = v
    }

    fun getOrThrow(message: String): Any = value ?: throw UninitializedPropertyAccessException(message)
}

/** Presents banners: the ad last loaded, and the container, supplied once its view exists. */
class BannerAdPresenter {
    @JvmField
    val loadedAd = LateValue()

    private val container = CompletableDeferred<BannerContainer>()

    fun provideContainer(c: BannerContainer) {
        container.complete(c)
    }

    fun awaitContainer(cont: Any?): Any? = SuspendBridge.call(cont) { container.await() }
}

/** The SDK's components: [mainContextProvider] gives the context the UI work runs in. */
class AdComponentGraph(@JvmField val mainContextProvider: Supplier<CoroutineContext>)

/** Holds the component graph; the first use builds the default one, on the main dispatcher. */
object AdComponentRegistry {
    @Volatile
    private var graph: AdComponentGraph? = null

    @JvmStatic
    fun install(g: AdComponentGraph) {
        graph = g
    }

    @JvmStatic
    fun current(): Any = graph ?: synchronized(this) {
        graph ?: AdComponentGraph(Supplier<CoroutineContext> { MainDispatcherHolder.dispatcher }).also { graph = it }
    }
}

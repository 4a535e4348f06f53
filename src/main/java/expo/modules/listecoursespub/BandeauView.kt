// The app's banner view: shows a banner ad for the ad unit idBloc, loaded again when idBloc or
// demande (a new request) changes; an empty idBloc loads nothing.
package expo.modules.listecoursespub

import ads_mobile_sdk.AdSize
import ads_mobile_sdk.BannerAd
import ads_mobile_sdk.BannerAdPresenter
import ads_mobile_sdk.BannerContainer
import ads_mobile_sdk.MobileAds
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.Continuation
import unnamed.MainDispatcherHolder
import unnamed.SuspendDispatcher

class BandeauView(context: Context) : FrameLayout(context) {
    var idBloc: String = ""
    var demande: Int = 0

    /** Holds the banner; the presenter hands it to the attach step. */
    val conteneur = BannerContainer(context)
    val presenter = BannerAdPresenter()
    var banniere: BannerAd? = null
        private set

    private var chargee: Pair<String, Int>? = null
    private var chargement: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + MainDispatcherHolder.dispatcher)

    init {
        addView(conteneur)
        presenter.provideContainer(conteneur)
    }

    /** Loads a banner for idBloc unless idBloc is empty or idBloc and demande are those already loaded. */
    fun charger() {
        val id = idBloc
        if (id.isEmpty() || chargee == Pair(id, demande)) return
        chargee = Pair(id, demande)
        chargement?.cancel()
        chargement = scope.launch {
            try {
                val ad = MobileAds.loadBanner(context, id, AdSize(320f, 50f))
                presenter.loadedAd.set(ad)
                val ancienne = banniere
                // SuspendDispatcher variant 21: disposes the old banner's session and shows the new one in the container.
                suspendCoroutineUninterceptedOrReturn<Any?> { k ->
                    SuspendDispatcher(ancienne, presenter, ad, Continuation.of(k), 21).invokeSuspend(Unit)
                }
                banniere = ad
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("FoodStockPub", "Bannière non chargée pour $id : ${e.message}")
            }
        }
    }

    /** Stops loading and drops the banner. */
    fun detruire() {
        scope.cancel()
        banniere?.session?.dispose()
        banniere = null
        conteneur.removeAllViews()
    }
}

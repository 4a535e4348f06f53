// Stand-in for the ads SDK's start and banner loading: starts for an application id, then loads banners for ad
// units locally (a plain view of the requested size), no network.
package ads_mobile_sdk

import android.content.Context
import android.view.View
import java.util.concurrent.atomic.AtomicInteger

object MobileAds {
    /** The application id the SDK was started for; null until initialize. */
    @Volatile @JvmStatic var applicationId: String? = null
        private set

    private val responses = AtomicInteger()

    fun initialize(context: Context, applicationId: String) {
        require(applicationId.isNotBlank()) { "The application ID is empty." }
        this.applicationId = applicationId
    }

    /** Loads a banner of [size] for [adUnitId]; fails before initialize or for an empty ad unit. */
    fun loadBanner(context: Context, adUnitId: String, size: AdSize): BannerAd {
        if (applicationId == null) throw AdException("The ads SDK is not initialized.", null)
        if (adUnitId.isBlank()) throw AdException("Invalid request: the ad unit ID is empty.", null)
        val view = View(context)
        view.contentDescription = adUnitId
        return BannerAd(view, size, ResponseInfo("$adUnitId#${responses.incrementAndGet()}", "AdMob Network"), null)
    }
}

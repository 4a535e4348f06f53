/*
 * The start: creates the app's two Expo modules (ListeCoursesAchat and ListeCoursesPub) on the
 * Robolectric Android context, hands them to the Expo host stand-in and runs the call named by
 * -Dcall="<module> <function> [args]" (several calls separated by ';'; 'quoted' or "quoted"
 * arguments may hold spaces or be empty), printing each result or error code and message, then the
 * events sent. The billing service knows only what the properties give it:
 * -Dproducts="id=price;..." (no price: no one-time offer), -Dpurchases="token=id;..." (pending),
 * -Dbilling=unavailable, and -Dactivity=none runs without a current activity.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.PlayBillingService
import expo.modules.kotlin.ExpoHost
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun run() {
        val calls = System.getProperty("call").orEmpty().split(';').map { words(it) }.filter { it.size >= 2 }
        assumeTrue("no call given: -Dcall=\"<module> <function> [args]\"", calls.isNotEmpty())

        PlayBillingService.reset()
        PlayBillingService.available = System.getProperty("billing") != "unavailable"
        for ((id, price) in pairs("products")) {
            val offer = if (price.isEmpty()) null else ProductDetails.OneTimePurchaseOfferDetails(price)
            PlayBillingService.addProduct(ProductDetails(id, BillingClient.ProductType.INAPP, offer))
        }
        for ((token, what) in pairs("purchases")) {
            PlayBillingService.addPurchase(token, what)
        }

        val activity = if (System.getProperty("activity") == "none") null
            else Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = ExpoHost(RuntimeEnvironment.getApplication(), activity)
        host.load(InAppPurchaseModule())
        runCatching { host.load(ConsentModuleDefinition()) }
            .onFailure { println("ListeCoursesPub not loaded: $it") }

        for (call in calls) {
            println("${call.joinToString(" ")} -> ${host.call(call[0], call[1], call.drop(2))}")
            shadowOf(Looper.getMainLooper()).idle()
        }
        host.events.forEach { println("event: $it") }
        host.destroy()
    }

    private fun words(text: String): List<String> =
        Regex("""'([^']*)'|"([^"]*)"|(\S+)""").findAll(text)
            .map { it.groups[1]?.value ?: it.groups[2]?.value ?: it.value }.toList()

    private fun pairs(property: String): List<Pair<String, String>> =
        System.getProperty(property).orEmpty().split(';').filter { '=' in it }
            .map { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
}

/*
 * The start: creates the app's two Expo modules (ListeCoursesAchat and ListeCoursesPub) on the
 * Robolectric Android context, hands them to the Expo host stand-in and runs the call named by
 * -Dcall="<module> <function> [args]" (several calls separated by ';'; 'quoted' or "quoted"
 * arguments may hold spaces or be empty), printing each result or error code and message, then the
 * events sent. The billing service knows only what the properties give it:
 * -Dproducts="id=price;..." (no price: no one-time offer), -Dpurchases="token=id;..." (pending),
 * -Dbilling=unavailable, and -Dactivity=none runs without a current activity. The consent SDK
 * places the device in the EEA (consent and a privacy choice required) with -Dregion=eea.
 * -Dview="<module> prop=value ...;prop=value ..." makes the module's view, sets each group of props
 * in turn (digits as Int) and prints the view's tree after each.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.PlayBillingService
import expo.modules.kotlin.ExpoHost
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun run() {
        val calls = System.getProperty("call").orEmpty().split(';').map { words(it) }.filter { it.size >= 2 }
        val view = System.getProperty("view").orEmpty().split(';').map { words(it) }
        assumeTrue("no call given: -Dcall=\"<module> <function> [args]\"", calls.isNotEmpty() || view[0].isNotEmpty())

        ShadowLog.stream = System.out
        PlayBillingService.reset()
        UserMessagingPlatform.inEea = System.getProperty("region") == "eea"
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
        host.runMainLooper = { shadowOf(Looper.getMainLooper()).idle() }
        host.load(InAppPurchaseModule())
        host.load(ConsentModuleDefinition())

        for (call in calls) {
            println("${call.joinToString(" ")} -> ${host.call(call[0], call[1], call.drop(2))}")
            shadowOf(Looper.getMainLooper()).idle()
        }
        if (view[0].isNotEmpty()) {
            val made = host.createView(view[0][0])
            for (props in listOf(view[0].drop(1)) + view.drop(1)) {
                host.setProps(made, props.associate { it.substringBefore('=') to it.substringAfter('=').let { v -> v.toIntOrNull() ?: v } })
                shadowOf(Looper.getMainLooper()).idle()
                println("view ${props.joinToString(" ")} -> ${tree(made)}")
            }
        }
        host.events.forEach { println("event: $it") }
        host.destroy()
    }

    private fun tree(view: View): String = view.javaClass.simpleName +
        (view.layoutParams?.let { "(${it.width}x${it.height})" } ?: "") +
        (if (view.minimumHeight > 0) " min height ${view.minimumHeight}" else "") +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString(", ", "[", "]") { tree(g.getChildAt(it)) } } ?: "")

    private fun words(text: String): List<String> =
        Regex("""'([^']*)'|"([^"]*)"|(\S+)""").findAll(text)
            .map { it.groups[1]?.value ?: it.groups[2]?.value ?: it.value }.toList()

    private fun pairs(property: String): List<Pair<String, String>> =
        System.getProperty(property).orEmpty().split(';').filter { '=' in it }
            .map { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
}

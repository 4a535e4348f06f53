/*
 * Checks the purchase module's functions as called through ExpoHost under ListeCoursesAchat:
 * interroger gives a price or null, acheter launches a billing flow or fails with an error code,
 * valider acknowledges a paid purchase, and purchase updates come back as surAchats events. setUp
 * resets PlayBillingService, marks it available and adds two products before loading a fresh
 * module, so each test starts from the same billing state. Each call returns a result holding
 * value, isSuccess, errorCode and errorMessage.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PlayBillingService
import expo.modules.kotlin.ExpoHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppPurchaseModuleTest {
    private lateinit var host: ExpoHost

    @Before
    fun setUp() {
        PlayBillingService.reset()
        PlayBillingService.available = true
        // "pro" has a one-time offer with this price, and "sansOffre" has none, which drives the
        // null-price path.
        PlayBillingService.addProduct(ProductDetails("pro", BillingClient.ProductType.INAPP, ProductDetails.OneTimePurchaseOfferDetails("1,99 €")))
        PlayBillingService.addProduct(ProductDetails("sansOffre", BillingClient.ProductType.INAPP, null))
        // The host gets a live activity, which acheter needs to launch a flow.
        host = ExpoHost(RuntimeEnvironment.getApplication(), Robolectric.buildActivity(Activity::class.java).setup().get())
        host.load(InAppPurchaseModule())
    }

    private fun call(function: String, vararg args: Any?) = host.call("ListeCoursesAchat", function, args.toList())

    @Test
    fun interrogerGivesThePriceOrNull() {
        assertEquals("1,99 €", call("interroger", "pro").value)
        PlayBillingService.reset()
        // Billing no longer knows "pro", so the price here comes from the module's own cache.
        assertEquals("cached product", "1,99 €", call("interroger", "pro").value)
        PlayBillingService.available = true
        assertNull(call("interroger", "inconnu").value)
        // An unknown product is a successful call with a null value, not an error.
        assertTrue(call("interroger", "inconnu").isSuccess)
    }

    @Test
    fun interrogerWithoutOfferOrBillingIsNull() {
        assertNull(call("interroger", "sansOffre").value)
        PlayBillingService.available = false
        // In this test "pro" was never cached, so unavailable billing gives null.
        assertNull(call("interroger", "pro").value)
    }

    @Test
    fun acheterLaunchesTheFlowOrFailsWithItsCode() {
        assertEquals(true, call("acheter", "pro").value)
        // A successful acheter returns true and records one flow for "pro".
        assertEquals(listOf("pro"), PlayBillingService.launchedFlows())
        val unknown = call("acheter", "inconnu")
        assertEquals("E_PRODUCT", unknown.errorCode)
        assertTrue(unknown.errorMessage!!.contains("inconnu"))
        host.currentActivity = null
        // A null activity fails with E_ACTIVITY_GONE, and a finished one fails with
        // E_BILLING_FLOW.
        assertEquals("E_ACTIVITY_GONE", call("acheter", "pro").errorCode)
        host.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get().also { it.finish() }
        assertEquals("E_BILLING_FLOW", call("acheter", "pro").errorCode)
        PlayBillingService.available = false
        host.destroy()
        host.load(InAppPurchaseModule())
        // Reloading after billing is marked unavailable makes acheter report
        // E_BILLING_UNAVAILABLE.
        assertEquals("E_BILLING_UNAVAILABLE", call("acheter", "pro").errorCode)
    }

    @Test
    fun validerIsTrueOnlyWhenBillingAnswersOk() {
        PlayBillingService.addPurchase("jeton1", "pro")
        // A new purchase is not valid until its record holds purchaseState 0.
        assertEquals(false, call("valider", "jeton1").value)
        PlayBillingService.record("jeton1")!!.put("purchaseState", 0)
        assertEquals(true, call("valider", "jeton1").value)
        // A successful valider also acknowledges the purchase.
        assertTrue(PlayBillingService.isAcknowledged("jeton1"))
        assertEquals(false, call("valider", "autre").value)
    }

    @Test
    fun purchaseUpdatesAreSentAsSurAchats() {
        PlayBillingService.addPurchase("jeton2", "pro")
        call("acheter", "pro")
        // Draining the main looper delivers the purchase update before the events are read.
        shadowOf(Looper.getMainLooper()).idle()
        val event = host.events.single { it.name == "surAchats" }
        assertEquals(0, event.body!!["code"])
        val purchases = event.body!!["achats"] as List<*>
        // purchaseState was never set to 0, so the purchase maps to "enAttente" and is not valid.
        assertEquals(mapOf("produits" to listOf("pro"), "etat" to "enAttente", "valide" to false, "jeton" to "jeton2"), purchases.single())
    }

    @Test
    fun purchaseToMapReadsTheJson() {
        val module = InAppPurchaseModule()
        val map = module.purchaseToMap(PurchaseRecord("""{"productIds":["a","b"],"purchaseState":0,"token":"t"}"""))
        // purchaseState 0 maps to "paye" and valide true.
        assertEquals(mapOf("produits" to listOf("a", "b"), "etat" to "paye", "valide" to true, "jeton" to "t"), map)
        // A missing productIds field gives an empty list rather than null.
        assertEquals(emptyList<String>(), module.purchaseToMap(PurchaseRecord("{}"))["produits"])
    }

    @Test
    fun destroyEndsTheClientAndClearsTheCache() {
        val module = InAppPurchaseModule()
        host.destroy()
        host.load(module)
        assertEquals("1,99 €", call("interroger", "pro").value)
        host.destroy()
        PlayBillingService.reset()
        host.load(module)
        // After destroy and a billing reset, the reloaded module returns null, so destroy also
        // cleared the price cache.
        assertNull(call("interroger", "pro").value)
    }

    @Test
    fun stepKind2WaitsForTheConnection() = runBlocking {
        fun client() = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        // Kind 2 connects the client and returns its BillingResult.
        val result = SuspendStepContinuation(2, null, client()).runWith(null) as BillingResult
        assertEquals(BillingClient.BillingResponseCode.OK, result.responseCode)
        PlayBillingService.available = false
        val refused = SuspendStepContinuation(2, null, client()).runWith(null) as BillingResult
        // Unavailable billing comes back as a non-OK result rather than a thrown error.
        assertFalse(refused.responseCode == BillingClient.BillingResponseCode.OK)
    }
}

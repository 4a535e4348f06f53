/*
 * These tests drive the consent and ads module through ExpoHost: they call its functions by name,
 * create and update banner views and destroy the module. UserMessagingPlatform keeps its fake
 * region, errors and shown forms in shared state, so setUp resets that state and builds a new host
 * and module before each test. Expected answers are maps with the keys peutDemander and
 * choixRequis, or an error code when no activity is available. Main-looper work runs by idling the
 * Robolectric looper.
 */
package unnamed

import ads_mobile_sdk.MobileAds
import ads_mobile_sdk.ResponseInfo
import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import expo.modules.kotlin.ExpoHost
import expo.modules.listecoursespub.BandeauView
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConsentBannerTest {
    private lateinit var host: ExpoHost
    private lateinit var module: ConsentModuleDefinition

    /**
     * The fake consent platform's fields outlive each test, so they are reset before the host is
     * built.
     */
    @Before
    fun setUp() {
        UserMessagingPlatform.reset()
        UserMessagingPlatform.inEea = false
        UserMessagingPlatform.updateError = null
        UserMessagingPlatform.formError = null
        ShadowLog.clear()
        // The host gets a fully set-up activity. Tests that clear currentActivity get E_ACTIVITE
        // instead.
        host = ExpoHost(RuntimeEnvironment.getApplication(), Robolectric.buildActivity(Activity::class.java).setup().get())
        // Lets the host run posted main-thread work synchronously by idling the Robolectric main
        // looper.
        host.runMainLooper = { shadowOf(Looper.getMainLooper()).idle() }
        module = ConsentModuleDefinition()
        host.load(module)
    }

    /**
     * Calls a function on the module registered as ListeCoursesPub and returns the host's result.
     */
    private fun call(function: String, vararg args: Any?) = host.call("ListeCoursesPub", function, args.toList())
    private fun map(peut: Boolean, requis: Boolean) = mapOf("peutDemander" to peut, "choixRequis" to requis)
    /**
     * True when any log under the FoodStockPub tag starts with Consentement.
     */
    private fun warned() = ShadowLog.getLogsForTag("FoodStockPub").any { it.msg.startsWith("Consentement") }

    @Test
    fun recueillirConsentementGivesTheMapForTheRegion() {
        // Outside the EEA, consent can be asked, a choice is not required and no form is shown.
        assertEquals(map(true, false), call("recueillirConsentement").value)
        assertTrue(UserMessagingPlatform.shownForms.isEmpty())
        UserMessagingPlatform.reset()
        UserMessagingPlatform.inEea = true
        // Inside the EEA, a choice is required. The repeated call must not show the consent form a
        // second time.
        assertEquals(map(true, true), call("recueillirConsentement").value)
        assertEquals(map(true, true), call("recueillirConsentement").value)
        assertEquals("consent form shown once", listOf("consent"), UserMessagingPlatform.shownForms)
    }

    @Test
    fun afficherChoixShowsThePrivacyForm() {
        UserMessagingPlatform.inEea = true
        call("recueillirConsentement")
        // After consent, afficherChoix shows the privacy form and logs no warning.
        assertEquals(map(true, true), call("afficherChoix").value)
        assertEquals(listOf("consent", "privacyOptions"), UserMessagingPlatform.shownForms)
        assertFalse(warned())
    }

    @Test
    fun demarrerStartsTheAdsSdk() {
        // demarrer passes the application id to MobileAds and marks the module started.
        val result = call("demarrer", "ca-app-pub-1~2")
        assertTrue(result.toString(), result.isSuccess)
        assertEquals("ca-app-pub-1~2", MobileAds.applicationId)
        assertTrue(module.isStarted)
    }

    @Test
    fun bandeauViewShowsABannerOfTheAdSize() {
        call("demarrer", "ca-app-pub-1~2")
        val view = host.createView("ListeCoursesPub") as BandeauView
        host.setProps(view, mapOf("idBloc" to "ca-app-pub-1/42", "demande" to 1))
        // Idling the looper lets the banner load that was posted by setProps run.
        shadowOf(Looper.getMainLooper()).idle()
        val banner = view.banniere!!
        assertEquals("ca-app-pub-1/42", banner.bannerView.contentDescription)
        assertSame(banner.bannerView, view.conteneur.getChildAt(0))
        assertSame(banner.adSize(), view.conteneur.adSize)
        val density = view.resources.displayMetrics.density
        // The minimum size is the 320 by 50 banner size in pixels, rounded up. For example, a
        // density of 1.5 gives 480 by 75.
        assertEquals(ceil(50 * density).toInt(), view.conteneur.minimumHeight)
        assertEquals(ceil(320 * density).toInt(), view.conteneur.minimumWidth)
        // Destroying the view drops the banner and empties the container.
        host.destroyView(view)
        assertNull(view.banniere)
        assertEquals(0, view.conteneur.childCount)
    }

    @Test
    fun bannerReloadsOnlyForANewRequest() {
        call("demarrer", "ca-app-pub-1~2")
        val view = host.createView("ListeCoursesPub") as BandeauView
        host.setProps(view, mapOf("idBloc" to "", "demande" to 1))
        assertNull("empty idBloc loads nothing", view.banniere)
        host.setProps(view, mapOf("idBloc" to "u/1"))
        shadowOf(Looper.getMainLooper()).idle()
        val first = view.banniere!!
        // Setting the same demande again keeps the same banner instance.
        host.setProps(view, mapOf("demande" to 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertSame("same request keeps the banner", first, view.banniere)
        // A new demande replaces the banner and leaves exactly one child in the container.
        host.setProps(view, mapOf("demande" to 2))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(first, view.banniere)
        assertEquals(1, view.conteneur.childCount)
        assertSame(view.banniere!!.bannerView, view.conteneur.getChildAt(0))
    }

    @Test
    fun variant22ShowsTheFullScreenAdAndLogs() = runBlocking {
        val shown = ArrayList<String>()
        val listener = object : AdShowListener {
            override fun onAdShowedFullScreenContent() { shown.add("ok") }
            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) { shown.add("fail ${error.code}") }
        }
        val ad = FullScreenAd(ResponseInfo("r1", "AdMob Network"))
        val done = Continuation.of(kotlin.coroutines.Continuation<Any?>(EmptyCoroutineContext) {})
        // Both runs show the same ad. The listener gets a success first and a failure with code 1
        // second, and each run logs Annonce affichée.
        assertEquals(Unit, SuspendDispatcher(object : AdShowOwner {}, listener, ad, done, 22).runWith(null))
        SuspendDispatcher(object : AdShowOwner {}, listener, ad, done, 22).runWith(null)
        assertEquals(listOf("ok", "fail 1"), shown)
        assertEquals(2, ShadowLog.getLogsForTag("FoodStockPub").count { it.msg == "Annonce affichée" })
    }

    @Test
    fun moduleDestroyStopsItsWork() {
        module.listeners.add("écouteur")
        // Destroying the host clears the listeners and cancels the module scope's Job.
        host.destroy()
        assertTrue(module.isDestroyed)
        assertTrue(module.listeners.isEmpty())
        assertTrue(module.scope.coroutineContext[Job]!!.isCancelled)
    }

    @Test
    fun formErrorIsLoggedAndSignalsUseTheirJsonKeys() {
        // A form load failure is logged under the UserMessagingPlatform tag with the error's
        // message.
        TaskHelper(0).onConsentFormLoadFailure(QueryParams(1, "boom"))
        assertEquals("Failed to load and cache a form, error=boom", ShadowLog.getLogsForTag("UserMessagingPlatform").single().msg)
        // Gson writes the short keys pcc and dload, and reading them back gives an equal object.
        val json = Gson().toJson(AdUnitQualitySignals(3, 120L))
        assertEquals("""{"pcc":3,"dload":120}""", json)
        assertEquals(AdUnitQualitySignals(3, 120L), Gson().fromJson(json, AdUnitQualitySignals::class.java))
    }

    @Test
    fun consentFailuresAnswerWithTheStateOrTheirCode() {
        // Without a prior consent call, afficherChoix answers false, false and logs a warning.
        assertEquals(map(false, false), call("afficherChoix").value)
        assertTrue("privacy form not required is logged", warned())
        // A consent update error answers false, false.
        UserMessagingPlatform.updateError = QueryParams(2, "réseau")
        assertEquals(map(false, false), call("recueillirConsentement").value)
        UserMessagingPlatform.updateError = null
        UserMessagingPlatform.inEea = true
        // In the EEA, a form error still reports that a choice is required but that it cannot be
        // asked.
        UserMessagingPlatform.formError = QueryParams(1, "formulaire")
        assertEquals(map(false, true), call("recueillirConsentement").value)
        // Without an activity, both consent calls fail with E_ACTIVITE.
        host.currentActivity = null
        assertEquals("E_ACTIVITE", call("recueillirConsentement").errorCode)
        assertEquals("E_ACTIVITE", call("afficherChoix").errorCode)
        // This demarrer call fails and leaves the module not started.
        assertFalse(call("demarrer", "").isSuccess)
        assertFalse(module.isStarted)
    }
}

/*
 * Checks the in-app update flow under Robolectric in two ways. queryPlayServices turns an update
 * checker's answer into a map of availability, version and downloaded state. The install
 * confirmation is run through SuspendDispatcher. The confirm helper drives the dispatcher on the
 * runBlocking thread, pumps the main looper and answers any started dialog activity with
 * RESULT_OK. It returns either the result or the thrown value, so the tests can compare error
 * codes directly.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.os.ResultReceiver
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayUpdateTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Immutable activity PendingIntent over an empty Intent, handed to AppUpdateInfo and
     * PendingInstallConfirmation; the assertions hinge only on whether such an intent is present
     * or null.
     */
    private fun pending() = PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)

    @Test
    fun queryPlayServicesReportsTheUpdateStatus() = runBlocking {
        // Availability needs both the first argument 2 and a non-null intent: the same first
        // argument without an intent, a few lines down, reports disponible as false.
        val available = queryPlayServices(UpdateChecker(AppUpdateInfo(2, 31, 0, pending())))
        assertEquals(mapOf("disponible" to true, "version" to 31, "telechargee" to false), available)
        val downloaded = queryPlayServices(UpdateChecker(AppUpdateInfo(3, 32, 11, null)))
        assertEquals(mapOf("disponible" to false, "version" to 32, "telechargee" to true), downloaded)
        val none = mapOf("disponible" to false, "version" to 0, "telechargee" to false)
        assertEquals(false, queryPlayServices(UpdateChecker(AppUpdateInfo(2, 33, 0, null)))["disponible"])
        assertEquals(none, queryPlayServices(UpdateChecker(storeAvailable = false)))
        // A failing checker does not propagate its exception; like an unavailable store, it yields
        // the all-default map.
        assertEquals(none, queryPlayServices(UpdateChecker(failure = IllegalStateException("store"))))
    }

    private fun confirm(activity: Activity?, pendingInstall: PendingInstallConfirmation): Any? = runBlocking {
        val routine = SuspendDispatcher(InstallConfirmationManager(), pendingInstall, activity, Continuation.of(kotlin.coroutines.Continuation<Any?>(kotlin.coroutines.EmptyCoroutineContext) {}), 2)
        // runCatching turns a thrown error into the returned value, so the caller can cast the
        // answer to InstallError whether runWith returns it or throws it.
        val answer = async { runCatching { routine.runWith(null) }.getOrElse { it } }
        // runBlocking has a single thread, so yield lets the async body start and reach its first
        // suspension before the looper is pumped.
        yield()
        shadowOf(Looper.getMainLooper()).idle()
        if (activity != null) {
            val started = shadowOf(activity).nextStartedActivity
            // When confirmation is refused, for example on a second use of the same
            // PendingInstallConfirmation, no activity starts and the reply step is skipped.
            if (started != null) {
                assertEquals(PlayCoreDialogWrapperActivity::class.java.name, started.component!!.className)
                assertTrue(started.hasExtra("confirmation_intent"))
                @Suppress("DEPRECATION")
                (started.getParcelableExtra<ResultReceiver>("result_receiver"))!!.send(Activity.RESULT_OK, null)
            }
        }
        // The answer can arrive through posts to the main looper, so the loop alternates idling
        // the looper and yielding until the async finishes.
        while (!answer.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            yield()
        }
        answer.await()
    }

    @Test
    fun installConfirmationIsShownOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val install = PendingInstallConfirmation(pending())
        assertEquals(Activity.RESULT_OK, confirm(activity, install))
        // Reusing a confirmation that was already shown gives -4 without opening the dialog again.
        assertEquals(-4, (confirm(activity, install) as InstallError).errorCode)
        // A confirmation without an intent gives -6, and having no current activity gives -4 even
        // when an intent is present.
        assertEquals(-6, (confirm(activity, PendingInstallConfirmation(null)) as InstallError).errorCode)
        assertEquals(-4, (confirm(null, PendingInstallConfirmation(pending())) as InstallError).errorCode)
    }
}

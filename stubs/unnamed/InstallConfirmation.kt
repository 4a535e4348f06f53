// Stand-in for the Play install service's confirmation pieces: the manager, a pending confirmation, the result receiver and the install error.
package unnamed

import android.app.PendingIntent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/** Shows install confirmations; results come back on [handler]. */
class InstallConfirmationManager(@JvmField val handler: Handler = Handler(Looper.getMainLooper()))

/** An install waiting for the user: the intent of its confirmation dialog, and whether it was shown. */
class PendingInstallConfirmation(
    @JvmField val confirmationIntent: PendingIntent?,
    @JvmField var confirmationShown: Boolean = false,
)

/** Completes [source]'s task with the result code that the confirmation dialog sends back. */
class ConfirmationResultReceiver(handler: Handler?, private val source: TaskSource) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        source.trySetResult(resultCode)
    }
}

/** An install that could not go on, with the Play install error code (-4, -6, ...). */
class InstallError(@JvmField val errorCode: Int) : Exception("Install Error($errorCode): ${describe(errorCode)}") {
    companion object {
        fun describe(code: Int): String = when (code) {
            -4 -> "The confirmation cannot be shown: no activity or it was already shown."
            -6 -> "No confirmation intent is available for this install."
            else -> "Install failed."
        }
    }
}

// Stand-in for Expo's AppContext: what a module reads from its host (contexts) and how it sends events.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * The host's side as a module sees it. reactContext is the app's context, currentActivity is read
 * from the host on each access (null when no activity is shown), and sendEvent hands an event to
 * the host, which keeps it.
 */
class AppContext(
    val reactContext: Context?,
    private val activity: () -> Activity?,
    private val eventSink: (module: String, event: String, body: Map<String, Any?>?) -> Unit,
) {
    val currentActivity: Activity?
        get() = activity()

    fun sendEvent(module: String, event: String, body: Map<String, Any?>?) = eventSink(module, event, body)

    private val holder = ContextHolder(reactContext)

    /** The app's context, held weakly as Expo holds it. */
    fun contextHolder(): ContextHolder = holder
}

class ContextHolder(context: Context?) {
    @JvmField val reference = WeakReference(context)
}

// Stand-in for the Expo host's view of a module: what the host stand-in (ExpoHost) reads from a module's definition.
package expo.modules.kotlin

import android.content.Context
import android.view.View

/** A module as the host sees it: its name, functions by name, declared events, views and destroy hooks. */
class HostDefinition(
    val name: String,
    val functions: Map<String, suspend (List<Any?>) -> Any?>,
    val events: List<String>,
    val views: List<HostView>,
    val onDestroy: List<() -> Unit>,
)

/** A view that a module declares: how to make it, its props by name, and its update and destroy callbacks. */
class HostView(
    val name: String,
    val create: (Context) -> View,
    val props: Map<String, (View, Any?) -> Unit>,
    val onUpdate: ((View) -> Unit)?,
    val onDestroy: ((View) -> Unit)?,
)

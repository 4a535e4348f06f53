// Stand-in for the Expo host that loads native modules: reads definitions, calls functions, makes views, keeps events.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/** An event that a module sent, in the order it was sent. */
class SentEvent(val module: String, val name: String, val body: Map<String, Any?>?) {
    override fun toString() = "$module.$name $body"
}

/** What a call gave back: the value, or the code and message of the failure. */
class CallResult(val value: Any?, val errorCode: String?, val errorMessage: String?) {
    val isSuccess: Boolean
        get() = errorCode == null

    override fun toString() = if (isSuccess) "result: $value" else "error: $errorCode $errorMessage"
}

/**
 * Plays the part of the Expo host for modules running on [context]. currentActivity is what
 * modules see as appContext.currentActivity.
 */
class ExpoHost(val context: Context, var currentActivity: Activity? = null) {
    /** Every event sent so far. */
    val events = ArrayList<SentEvent>()

    val appContext = AppContext(context, { currentActivity }) { module, event, body ->
        synchronized(events) { events.add(SentEvent(module, event, body)) }
    }

    /** Loaded modules by name. */
    val modules = LinkedHashMap<String, HostDefinition>()

    private val views = HashMap<View, HostView>()

    /**
     * Runs the main looper's queued work (under Robolectric, its idle). Expo calls a module from its
     * JavaScript thread while the main thread goes on; a call made here on the main thread runs this
     * while it waits, so that the work a module hands to the main thread gets done.
     */
    var runMainLooper: (() -> Unit)? = null

    /** Loads a definition under its name; a second one with the same name replaces the first. */
    fun register(definition: HostDefinition): HostDefinition {
        modules[definition.name] = definition
        return definition
    }

    /**
     * Loads a module: an Expo Module gets this host's appContext and gives its definition(); any
     * other module gives a HostDefinition through a public method without parameters, on itself or
     * on what its createDefinition() returns.
     */
    fun load(module: Any): HostDefinition {
        if (module is Module) {
            module.appContext = appContext
            return register(module.definition())
        }
        val definition = definitionOf(module)
            ?: module.javaClass.methods.firstOrNull { it.name == "createDefinition" && it.parameterCount == 0 }
                ?.invoke(module)?.let { definitionOf(it) }
            ?: throw IllegalArgumentException("${module.javaClass.name} gives no HostDefinition")
        return register(definition)
    }

    private fun definitionOf(source: Any): HostDefinition? =
        source.javaClass.methods
            .firstOrNull { it.parameterCount == 0 && HostDefinition::class.java.isAssignableFrom(it.returnType) }
            ?.invoke(source) as HostDefinition?

    /** Calls a module's function with the arguments, as JavaScript does, and waits for its answer. */
    fun call(module: String, function: String, args: List<Any?>): CallResult {
        val definition = modules[module] ?: return CallResult(null, "ERR_MODULE_NOT_FOUND", "No module $module")
        val body = definition.functions[function]
            ?: return CallResult(null, "ERR_FUNCTION_NOT_FOUND", "No function $function in $module")
        return try {
            CallResult(runBlocking {
                val answer = async { body(args) }
                val pump = runMainLooper.takeIf { Looper.myLooper() == Looper.getMainLooper() }
                while (pump != null && !answer.isCompleted) { pump(); delay(1) }
                answer.await()
            }, null, null)
        } catch (e: CodedException) {
            CallResult(null, e.code, e.message)
        } catch (e: Exception) {
            CallResult(null, "ERR_UNEXPECTED", e.toString())
        }
    }

    /** Makes a view that a module declares; the first of the module's views when no name is given. */
    fun createView(module: String, view: String? = null, context: Context = this.context): View {
        val definitions = modules[module]?.views ?: throw IllegalArgumentException("No module $module")
        val hostView = (if (view == null) definitions.firstOrNull() else definitions.firstOrNull { it.name == view })
            ?: throw IllegalArgumentException("No view ${view ?: ""} in $module")
        val made = hostView.create(context)
        views[made] = hostView
        return made
    }

    /** Sets the props on a view made by createView, then runs the view's update callback once. */
    fun setProps(view: View, props: Map<String, Any?>) {
        val hostView = views[view] ?: throw IllegalArgumentException("The view was not made by this host")
        for ((name, value) in props) {
            val setter = hostView.props[name] ?: throw IllegalArgumentException("No prop $name on ${hostView.name}")
            setter(view, value)
        }
        hostView.onUpdate?.invoke(view)
    }

    /** Drops a view made by createView, running its destroy callback. */
    fun destroyView(view: View) {
        views.remove(view)?.onDestroy?.invoke(view)
    }

    /** Destroys every loaded module: views first, then each module's destroy hooks. */
    fun destroy() {
        views.keys.toList().forEach { destroyView(it) }
        modules.values.forEach { definition -> definition.onDestroy.forEach { it() } }
        modules.clear()
    }
}

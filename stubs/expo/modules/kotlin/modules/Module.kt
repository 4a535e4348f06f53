// Stand-in for Expo's Kotlin module API: Module, the ModuleDefinition builder (Name, Events, AsyncFunction, OnDestroy).
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.HostDefinition
import expo.modules.kotlin.HostView

/** A native module: the host sets appContext, then reads definition() once. */
abstract class Module {
    private var context: AppContext? = null

    /** Set by the host before it reads the definition; reading it earlier fails. */
    var appContext: AppContext
        get() = context ?: throw IllegalStateException("The module is not loaded by a host yet")
        set(value) {
            context = value
        }

    /** The name given by Name in the definition, used as the sender of events. */
    internal var moduleName: String = javaClass.simpleName

    abstract fun definition(): HostDefinition

    /** Sends an event of this module to JavaScript through the host. */
    fun sendEvent(name: String, body: Map<String, Any?>? = null) = appContext.sendEvent(moduleName, name, body)
}

/** Builds the module's definition in the order the block declares it. */
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): HostDefinition {
    val builder = ModuleDefinitionBuilder(this)
    builder.block()
    return builder.build()
}

class ModuleDefinitionBuilder(private val module: Module) {
    private var name: String? = null
    private val events = ArrayList<String>()
    private val functions = ArrayList<AsyncFunctionBuilder>()
    private val views = ArrayList<HostView>()
    private val onDestroy = ArrayList<() -> Unit>()

    fun Name(name: String) {
        this.name = name
    }

    fun Events(vararg names: String) {
        events.addAll(names)
    }

    /** Declares a function; its body is given with Coroutine on the returned builder. */
    fun AsyncFunction(name: String): AsyncFunctionBuilder = AsyncFunctionBuilder(name).also { functions.add(it) }

    fun OnDestroy(body: () -> Unit) {
        onDestroy.add(body)
    }

    fun build(): HostDefinition {
        val moduleName = name ?: module.javaClass.simpleName
        module.moduleName = moduleName
        val bodies = LinkedHashMap<String, suspend (List<Any?>) -> Any?>()
        for (function in functions) {
            bodies[function.name] = function.body ?: throw IllegalStateException("AsyncFunction ${function.name} has no body")
        }
        return HostDefinition(moduleName, bodies, events.toList(), views.toList(), onDestroy.toList())
    }
}

/** A declared function waiting for its body. */
class AsyncFunctionBuilder(val name: String) {
    var body: (suspend (List<Any?>) -> Any?)? = null
}

// Stand-in for Expo's module definition builders as the app's code names them (ModuleSpecBuilder, function, view and
// prop specs, argument types, promise, lifecycle listeners, trace): they build the HostDefinition that ExpoHost reads.
package unnamed

import android.content.Context
import android.os.Trace
import android.view.View
import expo.modules.kotlin.HostDefinition
import expo.modules.kotlin.HostView
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CompletableDeferred

/** A built module definition: the host's view of it. */
typealias ModuleSpec = HostDefinition

/** The result type of a function body: any value. */
typealias FunctionResult = Any

/** Expo's Promise: a function answers JavaScript through it once. */
class JsPromise {
    private val answer = CompletableDeferred<Any?>()

    fun resolve(value: Any?) {
        answer.complete(value)
    }

    fun reject(code: String, message: String?, cause: Throwable?) {
        answer.completeExceptionally(CodedException(code, message, cause))
    }

    suspend fun await(): Any? = answer.await()
}

/** Expo's LazyKType: the classifier now, the full type from [provider] on first use. */
class LazyDescriptor(@JvmField val classifier: KClass<*>, provider: () -> KType) {
    val kType: KType by lazy(provider)
}

object CoroutineContexts {
    @JvmField val stringType: KType = Reflection.typeOf(String::class.java)
    @JvmField val intType: KType = Reflection.typeOf(Int::class.javaPrimitiveType)

    /** The Kotlin type of [type], nullable or not; type arguments are not supported here. */
    @JvmStatic
    fun forClass(type: Class<*>, nullable: Boolean, arguments: List<*>?): KType {
        require(arguments.isNullOrEmpty()) { "Type arguments are not supported for ${type.name}" }
        return if (nullable) Reflection.nullableTypeOf(type) else Reflection.typeOf(type)
    }
}

object LazyFactory {
    /** The class of [type]. */
    @JvmStatic
    fun resolve(type: KType): KClass<*> = type.classifier as KClass<*>
}

object TypeFallbacks {
    /** A descriptor for a type already known. */
    @JvmStatic
    fun fromType(type: KType): LazyDescriptor = LazyDescriptor(LazyFactory.resolve(type)) { type }
}

/** Expo's AnyType: converts a value from JavaScript to the declared type, or fails with a CodedException. */
class ArgumentConverter(private val type: KType?, @JvmField val descriptor: LazyDescriptor) {
    fun convert(value: Any?): Any? {
        val target = descriptor.classifier.javaObjectType
        if (value == null) {
            if ((type ?: descriptor.kType).isMarkedNullable) return null
            throw CodedException("ERR_NULL_ARGUMENT", "Expected ${target.simpleName}, got null", null)
        }
        if (target.isInstance(value)) return value
        if (value is Number) {
            when (target) {
                Integer::class.java -> return value.toInt()
                java.lang.Double::class.java -> return value.toDouble()
                java.lang.Float::class.java -> return value.toFloat()
                java.lang.Long::class.java -> return value.toLong()
            }
        }
        throw CodedException("ERR_ARGUMENT_CAST", "Cannot convert ${value.javaClass.simpleName} to ${target.simpleName}", null)
    }
}

/** Converters made once for the common types, by class and nullability. */
object ConverterRegistry {
    @JvmField
    val cache: MutableMap<Pair<KClass<*>, Boolean>, ArgumentConverter> = ConcurrentHashMap()

    init {
        for (c in listOf(String::class.java, Integer::class.java, java.lang.Double::class.java, java.lang.Boolean::class.java)) {
            cache[Pair(ClassReferences.factory.kotlinClass(c), false)] = ArgumentConverter(null, TypeFallbacks.fromType(ClassReferences.typeOf(c)))
        }
    }
}

/**
 * An async function. [kind] 0: [body] is a `suspend (List<Any?>) -> Any?` giving the result; kind 1:
 * [body] is a `(List<Any?>, JsPromise) -> Unit` answering through the promise, which is the last
 * declared argument and comes from the host, not from JavaScript.
 */
open class AsyncFunctionSpec(val name: String, val arguments: Array<ArgumentConverter>, val body: Any, val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    open suspend fun call(args: List<Any?>): Any? {
        val fromJs = if (kind == 1) arguments.size - 1 else arguments.size
        if (args.size != fromJs) {
            throw CodedException("ERR_INVALID_ARGS_NUMBER", "$name takes $fromJs arguments, got ${args.size}", null)
        }
        val converted = args.mapIndexed { i, a -> arguments[i].convert(a) }
        if (kind == 0) return (body as suspend (List<Any?>) -> Any?)(converted)
        val promise = JsPromise()
        (body as (List<Any?>, JsPromise) -> Unit)(converted, promise)
        return promise.await()
    }
}

/** A promise function whose result is a primitive: [code] 0 Boolean, 1 Double, 2 Float, 3 Int, 4 String. */
class PrimitiveAsyncFunctionSpec(name: String, arguments: Array<ArgumentConverter>, body: Any, val nullable: Boolean, val code: Int) :
    AsyncFunctionSpec(name, arguments, body, 1) {
    override suspend fun call(args: List<Any?>): Any? {
        val r = super.call(args) ?: return if (nullable) null else throw CodedException("ERR_NULL_RESULT", "$name gave null", null)
        return when (code) {
            0 -> r as Boolean
            1 -> (r as Number).toDouble()
            2 -> (r as Number).toFloat()
            3 -> (r as Number).toInt()
            else -> r.toString()
        }
    }
}

/** A view prop: converts the value, then hands it to [setter]. */
class ViewProp<V : View, T>(val name: String, val converter: ArgumentConverter, val setter: (V, T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    fun set(view: View, value: Any?) = setter(view as V, converter.convert(value) as T)
}

/** Builds a view definition; views are made with the class's (Context) constructor. [name] defaults to the class name. */
class ViewSpecBuilder(val viewClass: KClass<*>, val type: LazyDescriptor, val name: String?) {
    val props: Map<String, ViewProp<*, *>> = LinkedHashMap()
    var updateCallback: ((View) -> Unit)? = null
    var destroyCallback: ((View) -> Unit)? = null

    fun build(): HostView {
        val constructor = viewClass.java.getConstructor(Context::class.java)
        return HostView(
            name ?: viewClass.java.simpleName,
            { context -> constructor.newInstance(context) as View },
            props.mapValues { (_, prop) -> { view: View, value: Any? -> prop.set(view, value) } },
            updateCallback,
            destroyCallback,
        )
    }
}

enum class LifecycleEvent { MODULE_DESTROY }

/** Runs [body] when [event] happens to the module. */
class ModuleLifecycleListener(val event: LifecycleEvent, val body: () -> Unit)

/** Expo's ModuleDefinitionBuilder; [flag] is kept as given, this host does not use it. */
class ModuleSpecBuilder(private val module: Module, val flag: Boolean) {
    var name: String? = null
    val functions = LinkedHashMap<String, AsyncFunctionSpec>()
    val eventListeners = LinkedHashMap<LifecycleEvent, ModuleLifecycleListener>()
    private val views = ArrayList<HostView>()

    fun registerView(view: HostView) {
        views.add(view)
    }

    fun build(): ModuleSpec {
        val moduleName = name ?: module.javaClass.simpleName
        module.moduleName = moduleName
        val bodies = LinkedHashMap<String, suspend (List<Any?>) -> Any?>()
        for ((n, spec) in functions) bodies[n] = { args -> spec.call(args) }
        val onDestroy = eventListeners.values.filter { it.event == LifecycleEvent.MODULE_DESTROY }.map { it.body }
        return HostDefinition(moduleName, bodies, emptyList(), views.toList(), onDestroy)
    }
}

object TraceSections {
    /** Opens the trace section "[prefix][class name][suffix]"; the caller ends it. */
    @JvmStatic
    fun begin(suffix: String, prefix: String, type: Class<*>) = Trace.beginSection(prefix + type.simpleName + suffix)
}

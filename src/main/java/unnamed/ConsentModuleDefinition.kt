/*
 * Declares an Expo module named ListeCoursesPub, and its companion turns consent information into
 * a two-key map. createDefinition fills a ModuleSpecBuilder in a fixed order: the async functions
 * recueillirConsentement, afficherChoix and demarrer, backed by ConsentModuleFunction with index
 * 0, 1 and 2; then a BandeauView with idBloc and demande props; then a module-destroy listener;
 * then build. Argument and prop converters come from a shared cache or are built on demand with a
 * fallback type. The instance also holds a coroutine scope, a listener list and two volatile
 * flags.
 */
package unnamed

import android.os.Trace
import expo.modules.listecoursespub.BandeauView

class ConsentModuleDefinition : ModuleBase() {

    /**
     * Marked volatile so a write from one thread is seen by reads on any other without extra
     * locking.
     */
    @Volatile var isStarted = false
    @Volatile var isDestroyed = false

    /**
     * Coroutine scope whose context combines a new RootJob with DispatcherHolder.dispatcher, so
     * each module instance gets its own job.
     */
    val scope = ScopeFactory.create(ContextOps.combine(RootJob(), DispatcherHolder.dispatcher))
    val listeners: ArrayList<Any> = ArrayList()

    override fun createDefinition(): ModuleSpec {
        // Opens a trace section that the finally block closes, so the section is ended even when
        // building throws.
        TraceSections.begin(".ModuleDefinition", "[ExpoModulesCore] ", ConsentModuleDefinition::class.java)
        try {
            val builder = ModuleSpecBuilder(this, false)
            val functions = builder.functions
            builder.name = "ListeCoursesPub"

            val isAnonymous = JsPromise::class.java.equals(JsPromise::class.java)

            // When the check holds, the spec takes no arguments and is built on
            // ConsentModuleFunction with index 0; afficherChoix and demarrer use 1 and 2 on the
            // same class.
            val consentFunction: AsyncFunctionSpec = if (isAnonymous) {
                AsyncFunctionSpec("recueillirConsentement", arrayOf<ArgumentConverter>(), ConsentModuleFunction(this, 0), 0)
            } else {
                // Converter lookup keys on the Kotlin class plus a false flag; on a miss a lazy
                // descriptor is built, and if that throws, runCatching yields null and
                // TypeFallbacks derives one from the raw type.
                val consentConverter = ConverterRegistry.cache[Pair(ClassReferences.factory.kotlinClass(JsPromise::class.java), false)] as ArgumentConverter?
                    ?: ArgumentConverter(
                        null,
                        runCatching {
                            LazyDescriptor(
                                LazyFactory.resolve(CoroutineContexts.forClass(JsPromise::class.java, false, null)),
                                ProductTypes.consentPromiseType
                            )
                        }.getOrNull() ?: TypeFallbacks.fromType(ClassReferences.typeOf(JsPromise::class.java))
                    )
                val arguments = arrayOf(consentConverter)
                val body = ConsentModulePromiseFunction(this, 0)
                // Return-type codes map Boolean to 0, Double to 1, Float to 2, Int to 3 and String
                // to 4; any other result type gets the generic spec with 1 as its last argument.
                when {
                    FunctionResult::class.java.equals(Int::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("recueillirConsentement", arguments, body, false, 3)
                    FunctionResult::class.java.equals(Boolean::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("recueillirConsentement", arguments, body, false, 0)
                    FunctionResult::class.java.equals(Double::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("recueillirConsentement", arguments, body, false, 1)
                    FunctionResult::class.java.equals(Float::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("recueillirConsentement", arguments, body, false, 2)
                    FunctionResult::class.java.equals(String::class.java) -> PrimitiveAsyncFunctionSpec("recueillirConsentement", arguments, body, false, 4)
                    else -> AsyncFunctionSpec("recueillirConsentement", arguments, body, 1)
                }
            }
            // put replaces any earlier spec under the same key, so each function name must be
            // unique in this map.
            functions.put("recueillirConsentement", consentFunction)

            val choicesFunction: AsyncFunctionSpec = if (JsPromise::class.java.equals(JsPromise::class.java)) {
                AsyncFunctionSpec("afficherChoix", arrayOf<ArgumentConverter>(), ConsentModuleFunction(this, 1), 0)
            } else {
                val choicesConverter = ConverterRegistry.cache[Pair(ClassReferences.factory.kotlinClass(JsPromise::class.java), false)] as ArgumentConverter?
                    ?: ArgumentConverter(
                        null,
                        runCatching {
                            LazyDescriptor(
                                LazyFactory.resolve(CoroutineContexts.forClass(JsPromise::class.java, false, null)),
                                ProductTypes.choicePromiseType
                            )
                        }.getOrNull() ?: TypeFallbacks.fromType(ClassReferences.typeOf(JsPromise::class.java))
                    )
                val arguments = arrayOf(choicesConverter)
                val body = ConsentModulePromiseFunction(this, 1)
                when {
                    FunctionResult::class.java.equals(Int::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("afficherChoix", arguments, body, false, 3)
                    FunctionResult::class.java.equals(Boolean::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("afficherChoix", arguments, body, false, 0)
                    FunctionResult::class.java.equals(Double::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("afficherChoix", arguments, body, false, 1)
                    FunctionResult::class.java.equals(Float::class.javaPrimitiveType) -> PrimitiveAsyncFunctionSpec("afficherChoix", arguments, body, false, 2)
                    FunctionResult::class.java.equals(String::class.java) -> PrimitiveAsyncFunctionSpec("afficherChoix", arguments, body, false, 4)
                    else -> AsyncFunctionSpec("afficherChoix", arguments, body, 1)
                }
            }
            functions.put("afficherChoix", choicesFunction)

            // demarrer takes exactly one String argument and uses index 2; its converter follows
            // the same cache, then build, then fallback path as above.
            val startConverter = ConverterRegistry.cache[Pair(ClassReferences.factory.kotlinClass(String::class.java), false)] as ArgumentConverter?
                ?: ArgumentConverter(
                    null,
                    runCatching {
                        LazyDescriptor(LazyFactory.resolve(CoroutineContexts.stringType), ProductTypes.startArgumentType)
                    }.getOrNull() ?: TypeFallbacks.fromType(ClassReferences.typeOf(String::class.java))
                )
            functions.put("demarrer", AsyncFunctionSpec("demarrer", arrayOf(startConverter), ConsentModuleFunction(this, 2), 0))

            val componentClass = BandeauView::class.java
            // The view builder's type descriptor uses the same lazy-resolution fallback; props and
            // callbacks are attached to it before build().
            val viewBuilder = ViewSpecBuilder(
                ClassReferences.factory.kotlinClass(componentClass),
                runCatching {
                    LazyDescriptor(
                        LazyFactory.resolve(CoroutineContexts.forClass(componentClass, false, null)),
                        ProductTypes.bandeauViewType
                    )
                }.getOrNull() ?: TypeFallbacks.fromType(ClassReferences.typeOf(componentClass)),
                null
            )
            StringDecryptor.prepare(viewBuilder)

            val idBlocConverter = ConverterRegistry.cache[Pair(ClassReferences.factory.kotlinClass(String::class.java), false)] as ArgumentConverter?
                ?: ArgumentConverter(
                    null,
                    runCatching {
                        LazyDescriptor(LazyFactory.resolve(CoroutineContexts.stringType), ProductTypes.idBlocType)
                    }.getOrNull() ?: TypeFallbacks.fromType(ClassReferences.typeOf(String::class.java))
                )
            // The cast lets props be written in place; LinkedHashMap keeps insertion order, so
            // idBloc precedes demande. A props map of another type would throw ClassCastException
            // here.
            @Suppress("UNCHECKED_CAST")
            (viewBuilder.props as LinkedHashMap<String, Any>)["idBloc"] = ViewProp("idBloc", idBlocConverter, BandeauPropSetters.idBloc)

            // The cache key uses the boxed Integer class, while the fallback type is built from
            // the primitive int class.
            val demandeConverter = ConverterRegistry.cache[Pair(ClassReferences.factory.kotlinClass(Int::class.javaObjectType), false)] as ArgumentConverter?
                ?: ArgumentConverter(
                    null,
                    runCatching {
                        LazyDescriptor(LazyFactory.resolve(CoroutineContexts.intType), ProductTypes.demandeType)
                    }.getOrNull() ?: TypeFallbacks.fromType(ClassReferences.typeOf(Int::class.javaPrimitiveType!!))
                )
            @Suppress("UNCHECKED_CAST")
            (viewBuilder.props as LinkedHashMap<String, Any>)["demande"] = ViewProp("demande", demandeConverter, BandeauPropSetters.demande)

            viewBuilder.updateCallback = ViewCallback(27)
            viewBuilder.destroyCallback = ViewCallback(26)
            builder.registerView(viewBuilder.build())

            val eventListeners = builder.eventListeners
            val moduleDestroyEvent = LifecycleEvent.MODULE_DESTROY
            // The listener is stored under the same MODULE_DESTROY key it carries; a second put
            // for that key would replace it.
            eventListeners.put(moduleDestroyEvent, ModuleLifecycleListener(moduleDestroyEvent, ModuleCallback(27, this)))

            return builder.build()
        } finally {
            // Runs on both normal return and exception, pairing with the begin call at the start
            // of the method.
            Trace.endSection()
        }
    }

    companion object {
        @JvmStatic
        fun toConsentMap(module: ConsentModuleDefinition, consentInfo: ConsentInfo?): Map<String, Any?> {
            // A null consentInfo yields peutDemander false and status 0, so choixRequis is false
            // too.
            val canRequest = if (consentInfo != null) consentInfo.canRequest() else false
            val consentPairs = Pair("peutDemander", canRequest)

            val status = if (consentInfo != null) consentInfo.status() else 0
            // Only status 3 means a choice is required; for example status 2 gives false and
            // status 3 gives true.
            val choiceRequired = status == 3

            // The result always has exactly the two keys peutDemander and choixRequis, both
            // Boolean.
            return mapOf(consentPairs, Pair("choixRequis", choiceRequired))
        }
    }
}

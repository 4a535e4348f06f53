// The bodies of the ListeCoursesPub module (consent, privacy choices, ads start, banner view props and
// callbacks, module destroy), its argument types and the coroutine names its scope is built from.
package unnamed

import ads_mobile_sdk.MobileAds
import android.util.Log
import android.view.View
import expo.modules.kotlin.exception.CodedException
import expo.modules.listecoursespub.BandeauView
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/** What the consent SDK says: whether ads may be requested, and the privacy choices as 1 unknown, 2 not required, 3 required. */
class ConsentInfo(private val information: ConsentInformation) {
    fun canRequest(): Boolean = information.canRequestAds()

    fun status(): Int = information.privacyOptionsRequirementStatus.ordinal + 1
}

/**
 * The module's functions, run in its scope: 0 gathers consent (info update, then the consent form
 * if required), 1 shows the privacy choices form, both on the main thread as the consent SDK
 * requires and giving toConsentMap's map; 2 starts the ads
 * SDK for the application id in args[0].
 */
class ConsentModuleFunction(private val module: ConsentModuleDefinition, private val index: Int) : suspend (List<Any?>) -> Any? {
    override suspend fun invoke(args: List<Any?>): Any? = module.scope.async {
        if (index == 2) {
            val context = module.appContext.reactContext ?: throw CodedException("E_CONTEXTE", "Contexte introuvable", null)
            MobileAds.initialize(context, args[0] as String)
            module.isStarted = true
            return@async null
        }
        val activity = module.appContext.currentActivity
            ?: throw CodedException("E_ACTIVITE", "Activité introuvable pour le consentement", null)
        val information = UserMessagingPlatform.getConsentInformation(activity)
        val error = withContext(MainDispatcherHolder.dispatcher) { suspendCoroutine<QueryParams?> { c ->
            if (index == 0) {
                information.requestConsentInfoUpdate(activity, {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { c.resume(it) }
                }, { c.resume(it) })
            } else {
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { c.resume(it) }
            }
        } }
        if (error != null) Log.w("FoodStockPub", "Consentement : $error")
        ConsentModuleDefinition.toConsentMap(module, ConsentInfo(information))
    }.await()
}

/** The same functions answering through a promise. */
class ConsentModulePromiseFunction(private val module: ConsentModuleDefinition, private val index: Int) : (List<Any?>, JsPromise) -> Unit {
    override fun invoke(args: List<Any?>, promise: JsPromise) {
        val answer = module.scope.async { ConsentModuleFunction(module, index)(args) }
        answer.invokeOnCompletion { e ->
            if (e == null) promise.resolve(answer.getCompleted())
            else promise.reject((e as? CodedException)?.code ?: "ERR_UNEXPECTED", e.message, e)
        }
    }
}

object BandeauPropSetters {
    @JvmField val idBloc: (BandeauView, String) -> Unit = { view, id -> view.idBloc = id }
    @JvmField val demande: (BandeauView, Int) -> Unit = { view, n -> view.demande = n }
}

/** View callbacks: 27 after props are set (loads the banner if needed), 26 when the view is dropped. */
class ViewCallback(private val index: Int) : (View) -> Unit {
    override fun invoke(view: View) = when (index) {
        27 -> (view as BandeauView).charger()
        26 -> (view as BandeauView).detruire()
        else -> Errors.illegalState("Unknown view callback $index")
    }
}

/** Module callbacks: 27 is the module's destroy, which stops its work. */
class ModuleCallback(private val index: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        if (index != 27) return Errors.illegalState("Unknown module callback $index")
        val module = target as ConsentModuleDefinition
        module.isDestroyed = true
        module.listeners.clear()
        module.scope.cancel()
    }
}

/** Full types of the module's arguments and view, made when first needed. */
object ProductTypes {
    @JvmField val consentPromiseType: () -> KType = { typeOf<JsPromise>() }
    @JvmField val choicePromiseType = consentPromiseType
    @JvmField val startArgumentType: () -> KType = { typeOf<String>() }
    @JvmField val idBlocType = startArgumentType
    @JvmField val demandeType: () -> KType = { typeOf<Int>() }
    @JvmField val bandeauViewType: () -> KType = { typeOf<BandeauView>() }
}

/** A job whose children fail alone (a module's root job). */
fun RootJob(): CompletableJob = SupervisorJob()

object DispatcherHolder {
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.Default
}

object ContextOps {
    @JvmStatic
    fun combine(a: CoroutineContext, b: CoroutineContext): CoroutineContext = a + b
}

object ScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = kotlinx.coroutines.CoroutineScope(context)
}

/** Where the built app revealed hidden strings: decodes nothing. */
object StringDecryptor {
    @JvmStatic
    fun prepare(target: Any?) {}
}

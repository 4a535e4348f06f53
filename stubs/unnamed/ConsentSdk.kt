// Stand-in for the consent SDK (Google's User Messaging Platform): the user's consent state on this device, the
// consent form and the privacy options form. No network: the device's region and the user's answers are set here.
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Looper
import java.util.Collections

enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

/** What the SDK knows for this device; requestConsentInfoUpdate fills it from the region. */
class ConsentInformation {
    @Volatile var consentStatus = UNKNOWN
    @Volatile var privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN

    /** Reads the region's requirements: the EEA needs consent and a privacy options entry point. */
    fun requestConsentInfoUpdate(activity: Activity, onSuccess: () -> Unit, onFailure: (QueryParams) -> Unit) {
        UserMessagingPlatform.updateError?.let { return onFailure(it) }
        val eea = UserMessagingPlatform.inEea
        if (consentStatus != OBTAINED || !eea) consentStatus = if (eea) REQUIRED else NOT_REQUIRED
        privacyOptionsRequirementStatus = if (eea) PrivacyOptionsRequirementStatus.REQUIRED else PrivacyOptionsRequirementStatus.NOT_REQUIRED
        onSuccess()
    }

    fun canRequestAds() = consentStatus == NOT_REQUIRED || consentStatus == OBTAINED

    companion object {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}

object UserMessagingPlatform {
    /** The device is in the EEA (the SDK's debug geography). */
    @Volatile @JvmField var inEea = false

    /** When set, the info update fails with it. */
    @Volatile @JvmField var updateError: QueryParams? = null

    /** When set, forms fail to load with it. */
    @Volatile @JvmField var formError: QueryParams? = null

    /** Forms shown, in order ("consent", "privacyOptions"). */
    @JvmField val shownForms: MutableList<String> = Collections.synchronizedList(ArrayList())

    private val information = ConsentInformation()

    fun getConsentInformation(context: Context): ConsentInformation = information

    /** Shows the consent form when consent is required; the user makes a choice. onDismissed gets the load error, if any. */
    fun loadAndShowConsentFormIfRequired(activity: Activity, onDismissed: (QueryParams?) -> Unit) {
        checkMainThread()
        if (information.consentStatus != ConsentInformation.REQUIRED) return onDismissed(null)
        showForm("consent", onDismissed)
    }

    /** Shows the privacy options form, where the user reviews the choice; only where it is required. */
    fun showPrivacyOptionsForm(activity: Activity, onDismissed: (QueryParams?) -> Unit) {
        checkMainThread()
        if (information.privacyOptionsRequirementStatus != PrivacyOptionsRequirementStatus.REQUIRED) {
            return onDismissed(QueryParams(3, "Privacy options form is not required."))
        }
        showForm("privacyOptions", onDismissed)
    }

    private fun checkMainThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Forms must be called on the main thread" }

    private fun showForm(name: String, onDismissed: (QueryParams?) -> Unit) {
        formError?.let { return onDismissed(it) }
        shownForms.add(name)
        information.consentStatus = ConsentInformation.OBTAINED
        onDismissed(null)
    }

    /** Forgets the consent given, as the SDK's reset does. */
    fun reset() {
        information.consentStatus = ConsentInformation.UNKNOWN
        information.privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN
        shownForms.clear()
    }
}

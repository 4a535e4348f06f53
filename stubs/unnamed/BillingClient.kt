// Stand-in for Play Billing's BillingClient: a connection to PlayBillingService, which answers unpaid; no network.
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PlayBillingService
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * A client is ready after a connection that PlayBillingService accepts, until endConnection, after
 * which it cannot be used again. Purchase updates reach the listener on the main looper, as the
 * real client delivers them.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    @Volatile
    private var state = DISCONNECTED

    val isReady: Boolean
        get() = state == CONNECTED

    /**
     * The listener is called at once on the caller's thread, before this returns, unlike Play
     * Billing, whose startConnection returns first and reports setup finished asynchronously.
     */
    fun startConnection(listener: BillingClientStateListener) {
        val result = when (state) {
            CLOSED -> BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Client is already closed and cannot be reused.")
            CONNECTED -> BillingResult(BillingResponseCode.OK)
            else -> PlayBillingService.connect().also {
                if (it.responseCode == BillingResponseCode.OK) state = CONNECTED
            }
        }
        listener.onBillingSetupFinished(result)
    }

    fun connect(listener: BillingClientStateListener) = startConnection(listener)

    fun endConnection() {
        state = CLOSED
    }

    /** Shows the billing screen; the buyer's answer comes later through the purchases listener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return disconnected()
        val (result, update) = PlayBillingService.launch(activity, params)
        if (update != null) {
            Handler(Looper.getMainLooper()).post {
                if (isReady) listener.onPurchasesUpdated(update.billingResult, update.purchases)
            }
        }
        return result
    }

    internal fun queryProductDetailsNow(params: QueryProductDetailsParams): ProductDetailsResult =
        if (isReady) PlayBillingService.query(params) else ProductDetailsResult(disconnected(), null)

    internal fun acknowledgeNow(params: AcknowledgePurchaseParams): BillingResult =
        if (isReady) PlayBillingService.acknowledge(params.purchaseToken) else disconnected()

    private fun disconnected() = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready.")

    class Builder internal constructor(context: Context) {
        private var pending: PendingPurchasesParams? = null
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases(params: PendingPurchasesParams) = apply { pending = params }

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build(): BillingClient {
            require(pending?.oneTimeProducts == true) { "Pending purchases for one-time products must be supported." }
            return BillingClient(listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates."))
        }
    }

    /**
     * Only part of Play Billing's response codes are defined here; its SERVICE_UNAVAILABLE (2),
     * ERROR (6) and NETWORK_ERROR (12) are absent.
     */
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    companion object {
        private const val DISCONNECTED = 0
        private const val CONNECTED = 1
        private const val CLOSED = 2

        fun newBuilder(context: Context) = Builder(context)
    }
}

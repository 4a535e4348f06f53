/*
 * Hands a purchase update from the billing client to JavaScript: the module sends its event
 * surAchats with the update's response code and each purchase as the map that purchaseToMap
 * builds (an empty list when the update carries none, for example when the buyer cancels).
 */
package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchasesCallback(private val module: InAppPurchaseModule) {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        module.sendEvent(
            "surAchats",
            mapOf(
                "code" to result.responseCode,
                "achats" to purchases.orEmpty().map { module.purchaseToMap(PurchaseRecord(it)) },
            ),
        )
    }
}

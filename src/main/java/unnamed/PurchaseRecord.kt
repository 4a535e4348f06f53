/*
 * One purchase as the billing service reported it, read from its raw JSON (product ids, state,
 * acknowledged flag, token), which InAppPurchaseModule.purchaseToMap turns into an event map.
 */
package unnamed

import com.android.billingclient.api.Purchase
import org.json.JSONObject

class PurchaseRecord(originalJson: String) {
    val json = JSONObject(originalJson)

    constructor(purchase: Purchase) : this(purchase.originalJson)
}

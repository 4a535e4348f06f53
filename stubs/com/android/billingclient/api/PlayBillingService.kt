// Stand-in for the Google Play billing service behind BillingClient: knows only the products and purchases a caller gives it.
package com.android.billingclient.api

import android.app.Activity
import org.json.JSONObject
import unnamed.BillingClient.BillingResponseCode
import unnamed.ProductDetails

/**
 * Play's side of billing, for every BillingClient of the process. Until a caller sets available,
 * connections answer BILLING_UNAVAILABLE; it knows no product and no purchase until a caller adds
 * them. A billing flow ends the way the purchases added for its product say (for example a
 * pending purchase); with none, the buyer leaves without paying.
 */
object PlayBillingService {
    @Volatile
    var available = false

    private val products = LinkedHashMap<String, ProductDetails>()
    private val purchases = LinkedHashMap<String, JSONObject>()
    private val delivered = HashSet<String>()
    private val flows = ArrayList<String>()

    /** A purchase update that a flow sends to the client's listener. */
    class Update(val billingResult: BillingResult, val purchases: List<Purchase>?)

    @Synchronized
    fun addProduct(details: ProductDetails) {
        products[details.productId] = details
    }

    /**
     * Adds what the buyer does for a product: a pending purchase, never a paid one. The next flow
     * for the product reports it; it can be acknowledged only once Play holds it as paid.
     */
    @Synchronized
    fun addPurchase(token: String, productId: String): Purchase {
        val json = JSONObject()
            .put("productId", productId)
            .put("purchaseToken", token)
            .put("purchaseState", PENDING)
            .put("purchaseTime", System.currentTimeMillis())
            .put("acknowledged", false)
        purchases[token] = json
        return Purchase(json.toString(), "")
    }

    /** The purchase JSON that Play keeps for a token, as it is stored. */
    @Synchronized
    fun record(token: String): JSONObject? = purchases[token]

    @Synchronized
    fun isAcknowledged(token: String) = purchases[token]?.optBoolean("acknowledged") == true

    /** Product ids of the billing flows shown so far. */
    @Synchronized
    fun launchedFlows(): List<String> = flows.toList()

    @Synchronized
    fun reset() {
        available = false
        products.clear()
        purchases.clear()
        delivered.clear()
        flows.clear()
    }

    internal fun connect(): BillingResult =
        if (available) BillingResult(BillingResponseCode.OK)
        else BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.")

    /** Each asked product that is known with the asked type; an unknown id is simply left out. */
    @Synchronized
    internal fun query(params: QueryProductDetailsParams): ProductDetailsResult {
        if (!available) return ProductDetailsResult(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE), null)
        val found = params.productList.mapNotNull { asked ->
            products[asked.productId]?.takeIf { it.productType == asked.productType }
        }
        return ProductDetailsResult(BillingResult(BillingResponseCode.OK), found)
    }

    @Synchronized
    internal fun launch(activity: Activity, params: BillingFlowParams): Pair<BillingResult, Update?> {
        if (activity.isFinishing) return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "The activity is finishing.") to null
        val productId = params.productDetailsParamsList.first().productDetails.productId
        if (products[productId] == null) {
            return BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.") to null
        }
        val forProduct = purchases.filterValues { it.optString("productId") == productId }
        if (forProduct.any { (token, json) -> token in delivered && json.optInt("purchaseState") == PURCHASED }) {
            return BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.") to null
        }
        flows.add(productId)
        val news = forProduct.filterKeys { it !in delivered }
        delivered.addAll(news.keys)
        val update = if (news.isEmpty()) {
            Update(BillingResult(BillingResponseCode.USER_CANCELED, "The buyer left without paying."), null)
        } else {
            Update(BillingResult(BillingResponseCode.OK), news.values.map { Purchase(it.toString(), "") })
        }
        return BillingResult(BillingResponseCode.OK) to update
    }

    @Synchronized
    internal fun acknowledge(token: String): BillingResult {
        if (token.isEmpty()) return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Purchase token must be set.")
        val json = purchases[token] ?: return BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.")
        if (json.optInt("purchaseState") == PENDING) {
            return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "A pending purchase cannot be acknowledged.")
        }
        json.put("acknowledged", true)
        return BillingResult(BillingResponseCode.OK)
    }

    private const val PURCHASED = 0
    private const val PENDING = 4
}

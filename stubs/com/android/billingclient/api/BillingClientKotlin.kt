// Stand-in for Play Billing's Kotlin extensions: suspending product query and acknowledgement.
package com.android.billingclient.api

import unnamed.BillingClient
import unnamed.ProductDetails

/** The answer to a product query: the result and the products found (null when the query failed). */
class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    queryProductDetailsNow(params)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    acknowledgeNow(params)

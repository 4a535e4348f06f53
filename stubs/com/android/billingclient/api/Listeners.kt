// Stand-in for Play Billing's listeners: connection state and purchase updates.
package com.android.billingclient.api

/** Told once how a connection attempt ended, and later if the service goes away. */
interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

/** Told of each purchase update after a billing flow; purchases is null when there is none. */
fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

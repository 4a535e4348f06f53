// Stand-in for Play Billing's Purchase: a purchase as Play reports it, its JSON and signature.
package com.android.billingclient.api

class Purchase(val originalJson: String, val signature: String) {
    override fun toString() = "Purchase. Json: $originalJson"
}

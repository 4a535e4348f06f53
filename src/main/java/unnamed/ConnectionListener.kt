/*
 * Turns the billing client's connection report into one yes or no: yes when setup finished with
 * OK, no for any other code or when the service disconnects.
 */
package unnamed

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class ConnectionListener(private val onResult: (Boolean) -> Unit) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        onResult(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
    }

    override fun onBillingServiceDisconnected() {
        onResult(false)
    }
}

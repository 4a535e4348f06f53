/*
 * A billing connection listener that resumes a waiting coroutine once with what the connection
 * reported: the setup's BillingResult, or SERVICE_DISCONNECTED when the service goes away first.
 * kind names what is awaited; 3 is the billing connection, the only one in use
 * (SuspendStepContinuation kind 2). A report after the first is dropped.
 */
package unnamed

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class ContinuationCallback(
    private val continuation: kotlin.coroutines.Continuation<Any?>,
    @JvmField val kind: Int,
) : BillingClientStateListener {
    private val delivered = AtomicBoolean(false)

    init {
        require(kind == 3) { "ContinuationCallback kind $kind is not a billing connection" }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) = deliver(billingResult)

    override fun onBillingServiceDisconnected() =
        deliver(BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service disconnected."))

    private fun deliver(result: BillingResult) {
        if (delivered.compareAndSet(false, true)) continuation.resume(result)
    }
}

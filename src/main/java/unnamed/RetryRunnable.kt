/*
 * Runs one scheduled retry of a payment or sign request. If the plugin now finds an activity, the
 * request is launched through AliPayPlugin's pay or openAuth. Otherwise it goes back to the
 * plugin's retry method with the count raised by one.
 */
package unnamed

import io.belvinor.android.pay.ali.AliPayInfo

/**
 * One more try of a pay (kind 0) or sign (kind 1) request that found no activity; without one it
 * schedules the next try.
 */
class RetryRunnable(
    val plugin: AliPayPlugin,
    val request: Any,
    val callback: (Result<Unit>) -> Unit,
    val retryCount: Int,
    val kind: Int,
) : Runnable {
    override fun run() {
        val activity = plugin.findActivity()
        when (kind) {
            0 -> if (activity != null) {
                // The request's type must match kind: an AliPayInfo for kind 0 and a String for
                // any other kind, or the cast throws.
                AliPayPlugin.pay(activity, request as AliPayInfo, callback)
            } else {
                plugin.retryPay(request as AliPayInfo, callback, retryCount + 1)
            }
            else -> if (activity != null) {
                AliPayPlugin.openAuth(activity, request as String, callback)
            } else {
                plugin.getSignWithRetry(request as String, callback, retryCount + 1)
            }
        }
    }
}

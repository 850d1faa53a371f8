/*
 * Receives one Alipay channel message, takes the request from the first element of the message
 * list, and forwards it to AliPayPlugin together with a reply wrapper. The handler's type chooses
 * pay (0) or contract signing (any other value). Whether findActivity returns an activity chooses
 * between the direct call and the retry path, which starts with 0 as its last argument.
 */
package unnamed

import io.belvinor.android.pay.ali.AliPayInfo
import io.flutter.plugin.common.BasicMessageChannel

class PayMessageHandler(
    val handler: AliPayPlugin,
    val type: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Type 0 handles pay requests, and any other type handles auth. In both cases the request is
     * the first element of the message list.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (type) {
            0 -> {
                // A message that is not a list, or has a wrong element type, throws
                // ClassCastException.
                val payInfo = (message as List<Any?>)[0] as AliPayInfo
                // The pay reply is built with 1 and the auth reply with 0; keep each value with
                // its own branch when editing.
                val payReply = IndexedReplyCallback(reply, 1)
                val activity = handler.findActivity()
                // Without an attached activity the request is handed to the retry path
                if (activity != null) {
                    AliPayPlugin.pay(activity, payInfo, payReply)
                } else {
                    // retryPay gets the same reply wrapper, so the Dart call is answered from that
                    // path instead.
                    handler.retryPay(payInfo, payReply, 0)
                }
            }

            else -> {
                // The auth request is a plain String, not an AliPayInfo; a wrong element type
                // throws ClassCastException here just as in the pay branch.
                val authInfo = (message as List<Any?>)[0] as String
                val authReply = IndexedReplyCallback(reply, 0)
                val activity = handler.findActivity()
                if (activity != null) {
                    AliPayPlugin.openAuth(activity, authInfo, authReply)
                } else {
                    handler.getSignWithRetry(authInfo, authReply, 0)
                }
            }
        }
    }

}

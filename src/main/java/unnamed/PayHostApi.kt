package unnamed

import io.flutter.plugin.common.MessageCodec

/** Dart's Alipay calls: pay an order, sign a recurring-payment contract. */
interface PayHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StringWrapperCodec }
    }
}

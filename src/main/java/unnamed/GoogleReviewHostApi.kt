/*
 * Declares only the channel codec: a StandardMessageCodec built on first access and reused after
 * that.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Dart's call that starts Google Play's in-app review. */
interface GoogleReviewHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

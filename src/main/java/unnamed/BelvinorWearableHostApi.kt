/*
 * Holds the band channels' codec, ExtendedMessageCodec, which is fetched on first use.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec

/** The BLE band's host API (channels dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi.*). */
interface BelvinorWearableHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { ExtendedMessageCodec }
    }
}

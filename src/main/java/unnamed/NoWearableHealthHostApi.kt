/*
 * codec() returns the same NoWearableHealthHostApiCodec object on every call, and the channels
 * encode their messages with it.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec

/** The phone-only sleep and steps channels ("...NoWearableHealthHostApi.<method>"), registered by PlatformUtils.registerHealthChannels. */
interface NoWearableHealthHostApi {
    companion object {
        fun codec(): MessageCodec<Any?> = NoWearableHealthHostApiCodec
    }
}

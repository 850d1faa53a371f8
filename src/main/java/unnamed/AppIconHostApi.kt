/*
 * Holds the one message codec that the launcher-icon channels share, built as a
 * StandardMessageCodec only when first read.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** The launcher-icon calls from Dart; the icon travels as its [LauncherIcon.value]. */
interface AppIconHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

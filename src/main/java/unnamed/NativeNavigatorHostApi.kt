/*
 * Both directions use the plain StandardMessageCodec, and each class creates its own instance
 * lazily on first use. The Flutter-side class keeps the messenger that its calls go out on.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Dart's calls that open native pages; a [SettingMode] travels as its raw value. */
interface NativeNavigatorHostApi {
    companion object {
        /**
         * by lazy is synchronized by default, so each companion builds its codec only once.
         */
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

/** Calls from Android that make Dart open a page. */
class NativeNavigatorFlutterApi(val binaryMessenger: io.flutter.plugin.common.BinaryMessenger) {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

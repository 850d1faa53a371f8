/*
 * Holds the StandardMessageCodec that the app-lifecycle channels share, created on first use.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Dart tells the host where the app is in its start: the privacy terms agreed, the home page shown. */
interface AppLifecycleHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

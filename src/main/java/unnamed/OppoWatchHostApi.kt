/*
 * Supplies the StandardMessageCodec for Dart's calls to the watch link and defines the connection
 * states, each with a fixed raw Int that stays stable if the constants are reordered.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Dart's calls to the OPPO watch link; a [ConnectionStatus] travels as its raw value. */
interface OppoWatchHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}

/** The OPPO watch connection as Dart sees it. */
enum class ConnectionStatus(val raw: Int) {
    CONNECTED(0),
    DISCONNECTED(1),
    UNKNOWN(2),
}

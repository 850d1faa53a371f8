/*
 * Declares what the watch side sends to Dart: a pushed batch identified by batchId and dataType,
 * with its samples as raw JSON text, plus the codec used for Dart-bound calls.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** A batch of samples the watch pushed, handed to Dart's onSyncPush. */
data class SyncPushData(
    val batchId: String,
    val dataType: String,
    val payloadJson: String,
)

/** Calls from Android to Dart for the OPPO watch. */
class OppoWatchFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        /**
         * The codec is fetched once, on first use, from TripleStringCodec.instance.
         */
        val codec: MessageCodec<Any?> by lazy { TripleStringCodec.instance }
    }
}

/** What the OPPO watch plugin offers Dart: the OppoWatchHostApi channels. */
typealias OppoWatchCallbacks = OppoWatchHostApi

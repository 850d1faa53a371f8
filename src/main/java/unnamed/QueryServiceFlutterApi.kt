/*
 * Asks the Dart side for a daily summary over a message channel and passes the decoded reply to a
 * Kotlin callback, using the same codec as the host-side query API.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * for query data from flutter
 */
class QueryServiceFlutterApi(private val binaryMessenger: BinaryMessenger) {
    companion object {
        /** The codec used by QueryServiceFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            QueryServiceHostApi.codec
        }
    }
    fun queryDailySummary(callback: (Result<FlutterDailySummary?>) -> Unit) {
        val channelName = "dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceFlutterApi.queryDailySummary"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            // A reply list with more than one element is read as an error's code, message and
            // details; a one-element list carries the summary, which may be null; anything that is
            // not a list, such as no reply, is reported as a connection error.
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(FlutterErrorException(it[0] as String, it[1] as String, it[2] as String?)));
                } else {
                    callback(Result.success(it[0] as FlutterDailySummary?));
                }
            } else {
                callback(Result.failure(ListFactory.createConnectionError(channelName)));
            }
        }
    }
}

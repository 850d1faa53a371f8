package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/** Messages to Dart on dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableFlutterApi.*. */
class WearableFlutterApi(private val binaryMessenger: BinaryMessenger) {
    fun onConnectionStateChange(address: String, state: WearableConnectionState, callback: (Result<Unit>) -> Unit) {
        send("onConnectionStateChange", listOf(address, state.raw), callback)
    }

    fun onDataReceived(address: String, data: HealthSnapshot, callback: (Result<Unit>) -> Unit) {
        send("onDataReceived", listOf(address, data.toList()), callback)
    }

    private fun send(method: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableFlutterApi.$method"
        BasicMessageChannel<Any?>(binaryMessenger, channelName, BelvinorWearableHostApi.codec).send(args) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(WearableFlutterException(it[0] as String, it[1] as String?, it[2])))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(WearableFlutterException("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
            }
        }
    }
}

package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** A batch of samples the watch pushed, handed to Dart's onSyncPush. */
data class SyncPushData(
    val batchId: String,
    val dataType: String,
    val payloadJson: String,
) {
    fun toList(): List<Any?> = listOf(batchId, dataType, payloadJson)

    companion object {
        fun fromList(list: List<Any?>): SyncPushData = SyncPushData(list[0] as String, list[1] as String, list[2] as String)
    }
}

/** Calls from Android to Dart for the OPPO watch. */
class OppoWatchFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        val codec: MessageCodec<Any?> by lazy { OppoWatchFlutterApiCodec }
    }
}

/** The Flutter API's codec: tag 128 is a [SyncPushData]. */
object OppoWatchFlutterApiCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
        if (type == 128.toByte()) (readValue(buffer) as? List<Any?>)?.let { SyncPushData.fromList(it) }
        else super.readValueOfType(type, buffer)

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is SyncPushData) {
            stream.write(128)
            writeValue(stream, value.toList())
        } else {
            super.writeValue(stream, value)
        }
    }
}

/** What the OPPO watch plugin offers Dart (its calls are the OppoWatchHostApi channels). */
interface OppoWatchCallbacks

package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * This extends the standard Flutter codec with one custom tag, 128, for SyncPushData. Every other
 * value goes through the base codec unchanged.
 */
class TripleStringCodec : StandardMessageCodec() {
    companion object {
        @JvmField
        val instance = TripleStringCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // Tag 128 is followed by a list of three strings, which must match writeValue. A
            // payload that is not a list decodes to null.
            128.toByte() -> {
                val list = readValue(buffer) as? List<*>
                list?.let {
                    SyncPushData(
                        it[0] as String,
                        it[1] as String,
                        it[2] as String
                    )
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is SyncPushData -> {
                // The tag is written first, then batchId, dataType and payloadJson as one list, which
                // readValueOfType reads back by index.
                stream.write(128)
                writeValue(
                    stream,
                    listOf(
                        value.batchId,
                        value.dataType,
                        value.payloadJson
                    )
                )
            }
            else -> super.writeValue(stream, value)
        }
    }
}

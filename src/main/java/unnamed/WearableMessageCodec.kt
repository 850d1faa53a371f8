/*
 * Extends Flutter's standard codec with two custom types. Tag 128 carries a MiBandActivitySample
 * and tag 129 a MiBandActivityBatch, each written as the tag byte followed by a list of its fields
 * and rebuilt from that list.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object WearableMessageCodec : StandardMessageCodec() {
    /**
     * (-128).toByte() is the same byte that stream.write(128) emits, since write keeps the low
     * eight bits. Small integers arrive as Int and larger ones as Long, so both are widened to
     * Long.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        (-128).toByte() -> (readValue(buffer) as? List<Any?>)?.let { MiBandActivitySample.fromList(it) }
        (-127).toByte() -> (readValue(buffer) as? List<Any?>)?.let { args ->
            MiBandActivityBatch(
                deviceId = (args[0] as? Int)?.toLong() ?: (args[0] as Long),
                deviceName = (args[1] as? Int)?.toLong() ?: (args[1] as Long),
                guardedByBsl = args[2] as List<MiBandActivitySample?>,
            )
        }
        else -> super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is MiBandActivitySample -> {
                stream.write(128)
                writeValue(stream, value.toList())
            }
            is MiBandActivityBatch -> {
                stream.write(129)
                // The fields go out in the order readValueOfType reads them: deviceId, deviceName,
                // then the sample list.
                writeValue(stream, listOf<Any?>(value.deviceId, value.deviceName, value.guardedByBsl))
            }
            else -> super.writeValue(stream, value)
        }
    }
}

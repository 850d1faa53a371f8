/*
 * Extends Flutter's standard message codec so that NoWearableConfig values can cross the channel.
 * writeValue tags each config with the byte 0x80 and then writes a four-element list of its
 * fields. readValueOfType turns that tag back into a NoWearableConfig by reading the list and
 * picking each field by its position.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object NoWearableMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // 128.toByte() is 0x80, the same tag that writeValue emits. If the value after the tag
            // is not a list, the result is null.
            128.toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    NoWearableConfig(
                        enabled = it[0] as Boolean,
                        authorized = it[1] as Boolean,
                        recordTypes = it[2] as List<String?>,
                        packageNames = it[3] as List<String?>
                    )
                }
            }
            else -> {
                super.readValueOfType(type, buffer)
            }
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is NoWearableConfig -> {
                stream.write(0x80)
                // The order of this list must match the indices 0 to 3 that readValueOfType reads
                // back.
                writeValue(stream, listOf(
                    value.enabled,
                    value.authorized,
                    value.recordTypes,
                    value.packageNames
                ))
            }
            else -> {
                super.writeValue(stream, value)
            }
        }
    }
}

/*
 * Extends the standard Flutter message codec so that NotificationData can travel over a channel.
 * Writing tags the value with one custom type byte and then sends its fields as a plain list.
 * Reading turns that same tag back into the object and passes every other tag to the base codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object HealthRecordMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        when (type) {
            (-128).toByte() -> {
                // Field indexes must match the order of the listOf in writeValue, and any payload
                // that is not a list gives null. Every numeric slot accepts either Int or Long and
                // widens Int, so a year of 2024 that arrives as Int becomes 2024L.
                val list = readValue(buffer) as? List<Any?> ?: return null
                return NotificationData(
                    list[0] as String,
                    list[1] as String,
                    list[2].let { if (it is Int) it.toLong() else it as Long? },
                    list[3].let { if (it is Int) it.toLong() else it as Long? },
                    list[4].let { if (it is Int) it.toLong() else it as Long? },
                    list[5].let { if (it is Int) it.toLong() else it as Long? },
                    list[6].let { if (it is Int) it.toLong() else it as Long? },
                    list[7].let { if (it is Int) it.toLong() else it as Long? },
                    list[8] as String,
                    list[9] as Boolean?,
                    list[10].let { if (it is Int) it.toLong() else it as Long? },
                )
            }

            else -> return super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is NotificationData -> {
                // The int 128 is written as byte 0x80, which reads back as the signed byte -128,
                // so it matches the tag in readValueOfType.
                stream.write(128)
                writeValue(
                    stream,
                    listOf(
                        value.title,
                        value.body,
                        value.year,
                        value.month,
                        value.day,
                        value.hour,
                        value.minute,
                        value.seconds,
                        value.identifier,
                        value.needRepeat,
                        value.weekday,
                    )
                )
            }

            else -> super.writeValue(stream, value)
        }
    }
}

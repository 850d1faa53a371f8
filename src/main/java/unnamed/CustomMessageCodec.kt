/*
 * Extends the Flutter standard message codec so that CacheSizeInfo and CacheClearResult can cross
 * the platform channel. Each one is written as a one-byte type tag followed by a list of its
 * fields. It is read back by matching that tag and rebuilding the object from the list in the same
 * field order. Every other value falls through to the standard codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object CustomMessageCodec: StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // Tags are written as 128 and 129 but read back as the signed bytes -128 and -127, so
        // these branches pair with the write branches.
        return when (type) {
            (-128).toByte() -> {
                (readValue(buffer) as? List<*>)?.let {
                    // The standard codec reads small integers back as Int, so each field is
                    // widened to Long, and any other type fails the cast.
                    CacheSizeInfo(
                        it[0].let { v -> if (v is Int) v.toLong() else v as Long },
                        it[1].let { v -> if (v is Int) v.toLong() else v as Long },
                        it[2].let { v -> if (v is Int) v.toLong() else v as Long },
                        it[3].let { v -> if (v is Int) v.toLong() else v as Long },
                        it[4].let { v -> if (v is Int) v.toLong() else v as Long },
                    )
                }
            }
            (-127).toByte() -> {
                (readValue(buffer) as? List<*>)?.let {
                    val flag = it[0] as Boolean
                    CacheClearResult(
                        it[1].let { v -> if (v is Int) v.toLong() else v as Long },
                        it[2] as String?,
                        flag,
                    )
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is CacheSizeInfo -> {
                stream.write(128)
                writeValue(stream, listOf(
                    value.first,
                    value.second,
                    value.third,
                    value.fourth,
                    value.fifth,
                ))
            }
            is CacheClearResult -> {
                // The list order here is flag, value, text, which is the order the read branch
                // indexes with 0, 1 and 2.
                stream.write(129)
                writeValue(stream, listOf(
                    value.flag,
                    value.value,
                    value.text,
                ))
            }
            else -> super.writeValue(stream, value)
        }
    }
}

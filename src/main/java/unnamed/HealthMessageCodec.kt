/*
 * Extends Flutter's standard message codec with five custom value kinds, each framed as a one-byte
 * tag followed by its fields encoded as a standard list. writeValue picks the tag by runtime type
 * and recurses into writeValue for the list. readValueOfType matches the tag, reads the list back
 * with readValue and rebuilds the object. Unknown tags and values go to the superclass. Write tags
 * 128 to 132 are the same bytes as read tags -128 to -124, because a signed byte wraps 128 to
 * -128, so the two sides must change together.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object HealthMessageCodec : StandardMessageCodec() {

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // A payload that is not a list gives null through the safe cast instead of throwing.
        return when (type) {
            (-128).toByte() -> (readValue(buffer) as? List<Any?>)?.let { PigeonValueReader.fromList(it) }
            (-127).toByte() -> (readValue(buffer) as? List<Any?>)?.let {
                // Each field is widened because a number encoded in 32 bits arrives as Int. For
                // example, 5 arrives as Int and becomes 5L, while a Long passes through unchanged.
                LongQuintuple(
                    it[0].let { v -> if (v is Int) v.toLong() else v as Long },
                    it[1].let { v -> if (v is Int) v.toLong() else v as Long },
                    it[2].let { v -> if (v is Int) v.toLong() else v as Long },
                    it[3].let { v -> if (v is Int) v.toLong() else v as Long },
                    it[4].let { v -> if (v is Int) v.toLong() else v as Long }
                )
            }

            (-126).toByte() -> (readValue(buffer) as? List<Any?>)?.let { DoublePair(it[0] as Double, it[1] as Double) }
            (-125).toByte() -> (readValue(buffer) as? List<Any?>)?.let {
                LongPair(
                    it[0].let { v -> if (v is Int) v.toLong() else v as Long },
                    it[1].let { v -> if (v is Int) v.toLong() else v as Long }
                )
            }

            (-124).toByte() -> (readValue(buffer) as? List<Any?>)?.let {
                val first = it[0].let { v -> if (v is Int) v.toLong() else v as Long }
                // The enum travels as its raw Int. The !! below throws if no PairType has that raw
                // value, so an unknown code fails the whole read.
                val raw = it[1] as Int
                TypedLongPair(
                    first,
                    PairType.values().firstOrNull { v -> v.raw == raw }!!,
                    it[2].let { v -> if (v is Int) v.toLong() else v as Long }
                )
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is PigeonValue -> {
                stream.write(128)
                writeValue(stream, value.toList())
            }

            is LongQuintuple -> {
                stream.write(129)
                writeValue(
                    stream,
                    listOf(value.first, value.second, value.third, value.fourth, value.fifth)
                )
            }

            is DoublePair -> {
                stream.write(130)
                writeValue(stream, value.toList())
            }

            is LongPair -> {
                stream.write(131)
                writeValue(stream, value.toList())
            }

            is TypedLongPair -> {
                stream.write(132)
                // The order first, raw, second must match the reader's indices 0, 1 and 2.
                writeValue(stream, listOf(value.first, value.type.raw, value.second))
            }

            else -> super.writeValue(stream, value)
        }
    }

}

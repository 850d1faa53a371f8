/*
 * Extends Flutter's StandardMessageCodec with four custom type tags, so that PairValue, RichValue,
 * ShapeValue and TokenValue cross the channel as tagged lists. writeValue writes a one-byte tag,
 * then the object's fields as a list in the standard encoding. readValueOfType matches the tag,
 * reads that list back and rebuilds the object, and passes any other tag to the base codec. Both
 * sides of the channel must agree on the tags and on the order of the fields.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class HealthMessageCodec2: StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer) = when (type) {
        // If the element that follows is not a list, the safe cast yields null, so the value
        // decodes as null instead of throwing.
        SHAPE_VALUE -> (readValue(buffer) as? List<Any?>)?.run {
            Decoder.fromList(this)
        }

        PAIR_VALUE -> (readValue(buffer) as? List<*>)?.run {
            PairValue((get(0) as String?), (get(1) as String?))
        }

        RICH_VALUE -> (readValue(buffer) as? List<*>)?.run {
            // Slot 0 must be a non-null list, slots 1 and 2 hold nested field lists or null, and
            // slot 3 holds the text.
            RichValue(
                Decoder.fromList((get(0) as List<Any?>)),
                (get(1) as List<*>?)?.run { PairValue((get(0) as String?), (get(1) as String?)) },
                (get(2) as List<*>?)?.run { TokenValue((get(0) as String?)) },
                get(3) as String?
            )
        }

        TOKEN_VALUE -> (readValue(buffer) as? List<*>)?.run {
            TokenValue((get(0) as String?))
        }

        else -> super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) = when (value) {
        is PairValue -> {
            stream.write(PAIR_VALUE.toInt())
            writeValue(stream, listOf(value.first, value.second))
        }

        is RichValue -> {
            stream.write(RICH_VALUE.toInt())
            writeValue(stream, listOf(
                value.shape.toList(),
                value.pair?.run { listOf(first, second) },
                value.token?.run { listOf(token) },
                value.text
            ))
        }

        is ShapeValue -> {
            stream.write(SHAPE_VALUE.toInt())
            writeValue(stream, value.toList())
        }

        is TokenValue -> {
            stream.write(TOKEN_VALUE.toInt())
            writeValue(stream, listOf(value.token))
        }

        else -> super.writeValue(stream, value)
    }

    companion object {
        /**
         * The tags start at -128 to stay clear of the small tag bytes the base codec uses for its
         * standard types.
         */
        private const val PAIR_VALUE: Byte = -0x80        // (-128).toByte()
        private const val RICH_VALUE: Byte = -0x80 + 0x1  // (-127).toByte()
        private const val SHAPE_VALUE: Byte = -0x80 + 0x2 // (-126).toByte()
        private const val TOKEN_VALUE: Byte = -0x80 + 0x3 // (-125).toByte()

        val instance = HealthMessageCodec2()
    }
}

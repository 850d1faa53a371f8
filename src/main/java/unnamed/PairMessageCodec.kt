/*
 * Extends Flutter's standard message codec with three one-byte type tags. With these tags,
 * PigeonValue, DoublePair and LongPair values are sent as a tag followed by a list of their
 * fields. On reading, each tag's list is rebuilt into an object, and any other tag is left to the
 * base codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object PairMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      VALUE_SPECIFIC -> {
        // A payload that is not a list decodes to null instead of throwing.
        val o = readValue(buffer) as? List<Any?> ?: return null
        StateFactory.fromList(o)
      }
      DOUBLE_PAIR -> {
        val o = readValue(buffer) as? List<Any?>
        return o?.let {
          DoublePair(
            it[0] as Double,
            it[1] as Double
          )
        }
      }
      LONG_PAIR -> {
        val o = readValue(buffer) as? List<Any?>
        return o?.let {
          // Either element may arrive as Int or Long, so [5, 7] becomes LongPair(5L, 7L).
          LongPair(
            (it[0] as? Int)?.toLong() ?: (it[0] as Long),
            (it[1] as? Int)?.toLong() ?: (it[1] as Long)
          )
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    if (value is PigeonValue) {
      stream.write(VALUE_SPECIFIC.toInt())
      // The field list goes back through this method, so nested custom values get their own tags.
      writeValue(stream, value.toList())
    } else if (value is DoublePair) {
      stream.write(DOUBLE_PAIR.toInt())
      writeValue(stream, value.toList())
    } else if (value is LongPair) {
      stream.write(LONG_PAIR.toInt())
      writeValue(stream, value.toList())
    } else {
      super.writeValue(stream, value)
    }
  }
  /**
   * Tags start at 0x80, above the values the standard codec uses for its own types.
   */
  private const val VALUE_SPECIFIC: Byte = 0x80.toByte()
  private const val DOUBLE_PAIR: Byte = 0x81.toByte()
  private const val LONG_PAIR: Byte = 0x82.toByte()
}

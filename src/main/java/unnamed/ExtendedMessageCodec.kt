/*
 * Extends the standard Flutter message codec with two custom types. Each is written as its tag
 * byte (128 or 129) followed by a list of its fields, and is read back by rebuilding the object
 * from that list. Any other value or tag goes to the base codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * 扩展的消息编解码器
 *
 * 支持2个自定义类型的消息编解码
 * - StringPair (128)
 * - MiBandActivitySample (129)
 */
object ExtendedMessageCodec : StandardMessageCodec() {

  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      128.toByte() -> { // StringPair
        // A payload that is not a list yields null instead of a StringPair.
        val data = readValue(buffer) as? List<*>
        data?.let {
          StringPair(
            it[0] as String,
            it[1] as String
          )
        }
      }

      129.toByte() -> { // MiBandActivitySample
        val data = readValue(buffer) as? List<*>
        data?.let { MiBandActivitySample.fromList(it) }
      }

      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is StringPair -> {
        stream.write(128)
        writeValue(stream, listOf(value.akey, value.bkey))
      }

      is MiBandActivitySample -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }

      // 其他类型交给父类处理
      else -> super.writeValue(stream, value)
    }
  }
}

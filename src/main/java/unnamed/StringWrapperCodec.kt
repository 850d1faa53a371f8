/*
 * Extends Flutter's standard message codec to carry AliPayInfo as type byte 128 followed by a
 * one-element list holding its orderInfo.
 */
package unnamed

import io.belvinor.android.pay.ali.AliPayInfo
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object StringWrapperCodec : StandardMessageCodec() {

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            128.toByte() -> {
                // A payload that is not a list decodes to null instead of failing.
                return (readValue(buffer) as? List<Any?>?)?.let {
                    AliPayInfo(it[0] as String)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is AliPayInfo) {
            // Writes the type tag before the list so that readValueOfType can match it.
            stream.write(128)
            writeValue(stream, listOf(value.orderInfo))
        } else {
            super.writeValue(stream, value)
        }
    }
}

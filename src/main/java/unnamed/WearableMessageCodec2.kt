package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * 自定义类型的 StandardMessageCodec
 * 支持 WearableStress (128), NoWearableQuantityRequest (129), HealthSession (130)
 */
internal object WearableMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // The tag is written as an unsigned int but read back as a signed Byte, so 128, 129 and
        // 130 arrive as -128, -127 and -126.
        return when (type.toInt()) {
            // WearableStress: type = 128
            -128 -> {
                buffer.let { buffer ->
                    val value = readValue(buffer)
                    // A payload that is not a list yields null instead of an object.
                    val list = value as? List<*> ?: return null
                    // A Long that fits in 32 bits can come back as an Int, so id and timestamp
                    // accept either and widen to Long.
                    WearableStress(
                        id = list[0].let { (it as? Int)?.toLong() ?: it as Long },
                        timestamp = list[1].let { (it as? Int)?.toLong() ?: it as Long },
                        level = list[2] as Double
                    )
                }
            }
            // NoWearableQuantityRequest: type = 129
            -127 -> {
                buffer.let { buffer ->
                    val value = readValue(buffer)
                    val list = value as? List<*> ?: return null
                    // An unknown quantityType value makes find return null, and the !! then
                    // throws.
                    NoWearableQuantityRequest(
                        id = list[0].let { (it as? Int)?.toLong() ?: it as Long },
                        timestamp = list[1].let { (it as? Int)?.toLong() ?: it as Long },
                        quantityType = QuantityType.entries.find { it.value == list[2] as Int }!!
                    )
                }
            }
            // HealthSession: type = 130
            -126 -> {
                buffer.let { buffer ->
                    val value = readValue(buffer)
                    val list = value as? List<*> ?: return null
                    HealthSession(
                        id = list[0].let { (it as? Int)?.toLong() ?: it as Long },
                        timestamp = list[1].let { (it as? Int)?.toLong() ?: it as Long },
                        dataSource = DataSource.entries.find { it.value == list[2] as Int }!!
                    )
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, message: Any?) {
        when (message) {
            is WearableStress -> {
                // The tag byte comes before the field list. Field order must match the indices
                // used when reading.
                stream.write(128)
                writeValue(stream, listOf(message.id, message.timestamp, message.level))
            }
            is NoWearableQuantityRequest -> {
                stream.write(129)
                writeValue(stream, listOf(message.id, message.timestamp, message.quantityType.value))
            }
            is HealthSession -> {
                stream.write(130)
                writeValue(stream, listOf(message.id, message.timestamp, message.dataSource.value))
            }
            else -> super.writeValue(stream, message)
        }
    }
}

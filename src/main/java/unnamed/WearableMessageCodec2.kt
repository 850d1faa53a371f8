/*
 * Extends Flutter's StandardMessageCodec with four custom types, each written as a tag byte from
 * 128 to 131 followed by a list of its fields. writeValue emits the tag and flattens the object
 * into a list, with enums reduced to their int value. readValueOfType reverses this, so both sides
 * depend on the same field order for each tag.
 */
package unnamed

import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * 自定义类型的 StandardMessageCodec
 * 支持 WearableStress (128), NoWearableQuantityRequest (129), HealthSession (130), Step (131)
 */
internal object NoWearableHealthHostApiCodec : StandardMessageCodec() {
    /**
     * Tags arrive as signed bytes, so 128 shows up as -128 and 131 as -125. A payload that is not
     * a list yields null instead of an object.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type.toInt()) {
            // WearableStress: type = 128
            -128 -> {
                buffer.let { buffer ->
                    val value = readValue(buffer)
                    // Because let is inline, this return null exits readValueOfType itself.
                    val list = value as? List<*> ?: return null
                    WearableStress.fromList(list)
                }
            }
            // NoWearableQuantityRequest: type = 129
            -127 -> {
                buffer.let { buffer ->
                    val value = readValue(buffer)
                    // Numbers may come back as Int or Long depending on their size, so each time
                    // field accepts both; for example, an Int 1000 is widened to 1000L.
                    val list = value as? List<*> ?: return null
                    // An unknown quantity type value makes find return null, and the !! then
                    // throws.
                    NoWearableQuantityRequest(
                        startTimeMillis = list[0].let { (it as? Int)?.toLong() ?: it as Long },
                        endTimeMillis = list[1].let { (it as? Int)?.toLong() ?: it as Long },
                        types = (list[2] as List<*>?)?.map { v -> QuantityType.entries.find { it.value == v as Int }!! }
                    )
                }
            }
            // HealthSession: type = 130
            -126 -> {
                buffer.let { buffer ->
                    val value = readValue(buffer)
                    val list = value as? List<*> ?: return null
                    // dataSource is looked up by its int value; an unmatched value throws at !!,
                    // and a non-Int entry throws ClassCastException.
                    HealthSession(
                        startTimeMillis = list[0].let { (it as? Int)?.toLong() ?: it as Long },
                        endTimeMillis = list[1].let { (it as? Int)?.toLong() ?: it as Long },
                        dataSource = DataSource.entries.find { it.value == list[2] as Int }!!
                    )
                }
            }
            // Step: type = 131
            -125 -> {
                val list = readValue(buffer) as? List<*> ?: return null
                // The layout is the same as HealthSession, but value is an extra widened Long at
                // index 2, which moves dataSource to index 3.
                Step(
                    startTimeMillis = list[0].let { (it as? Int)?.toLong() ?: it as Long },
                    endTimeMillis = list[1].let { (it as? Int)?.toLong() ?: it as Long },
                    value = list[2].let { (it as? Int)?.toLong() ?: it as Long },
                    dataSource = DataSource.entries.find { it.value == list[3] as Int }!!
                )
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, message: Any?) {
        when (message) {
            is WearableStress -> {
                // write(128) stores the low byte, which reads back as -128. The nested writeValue
                // call passes through this override, so custom types inside the list are tagged
                // too.
                stream.write(128)
                writeValue(stream, message.toList())
            }
            is NoWearableQuantityRequest -> {
                stream.write(129)
                // A null types list is written as null and decodes back to null types.
                writeValue(stream, listOf(message.startTimeMillis, message.endTimeMillis, message.types?.map { it.value }))
            }
            is HealthSession -> {
                stream.write(130)
                writeValue(stream, listOf(message.startTimeMillis, message.endTimeMillis, message.dataSource.value))
            }
            is Step -> {
                stream.write(131)
                writeValue(stream, listOf(message.startTimeMillis, message.endTimeMillis, message.value, message.dataSource.value))
            }
            else -> super.writeValue(stream, message)
        }
    }
}

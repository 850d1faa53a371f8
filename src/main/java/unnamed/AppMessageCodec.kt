package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Custom types use tag bytes from 0x80 up, above the standard codec's own type bytes. Each value
 * is sent as a list of its fields.
 */
object AppMessageCodec : StandardMessageCodec() {
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is WidgetConfig -> {
                // The tag goes first, then the fields as one list. readValueOfType reads them back
                // by index, so this order must match.
                stream.write(WIDGET_CONFIG.toInt())
                writeValue(
                    stream,
                    listOf(
                        value.id,
                        value.title,
                        value.value,
                        value.enabled
                    )
                )
            }

            is FlowRecord -> {
                stream.write(FLOW_RECORD.toInt())
                // These thirteen fields are read back by position, so reordering here breaks
                // decoding.
                writeValue(
                    stream,
                    listOf(
                        value.value,
                        value.minValue,
                        value.maxValue,
                        value.unit,
                        value.level.id,
                        value.startX,
                        value.startY,
                        value.endX,
                        value.endY,
                        value.width,
                        value.height,
                        value.visible,
                        value.timestamp
                    )
                )
            }

            is HiveUser -> {
                stream.write(HIVE_USER.toInt())
                writeValue(stream, value.encode())
            }

            is HiveUser -> {
                stream.write(HIVE_MANUAL_MENSTRUAL_INPUT.toInt())
                writeValue(stream, value.encode())
            }

            else -> super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // A payload that is not a list decodes to null. A wrong field type throws
            // ClassCastException.
            WIDGET_CONFIG -> (readValue(buffer) as? List<Any?>)?.let { list ->
                WidgetConfig(
                    id = list[0] as String,
                    title = list[1] as String,
                    value = list[2] as Double,
                    enabled = list[3] as Boolean
                )
            }

            HIVE_USER -> (readValue(buffer) as? List<Any?>)?.let { list ->
                SdkUtils.parseRecord(list)
            }

            HIVE_MANUAL_MENSTRUAL_INPUT -> (readValue(buffer) as? List<Any?>)?.let { list ->
                SdkUtils.parseRecord(list)
            }

            // An unknown level id throws NullPointerException through the !!. A small timestamp
            // can arrive as Int, so it is widened to Long.
            FLOW_RECORD -> (readValue(buffer) as? List<Any?>)?.let { list ->
                FlowRecord(
                    value = list[0] as Double,
                    minValue = list[1] as Double,
                    maxValue = list[2] as Double,
                    unit = list[3] as String,
                    level = (list[4] as Int)
                        .let { levelId -> EatingLevel.values().firstOrNull { it.id == levelId }!! },
                    startX = list[5] as Double,
                    startY = list[6] as Double,
                    endX = list[7] as Double,
                    endY = list[8] as Double,
                    width = list[9] as Double,
                    height = list[10] as Double,
                    visible = list[11] as Boolean,
                    timestamp = list[12].let { if (it is Int) it.toLong() else it as Long }
                )
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * These tag bytes must match the codec on the other side of the channel.
     */
    const val WIDGET_CONFIG: Byte = 0x80.toByte()
    const val FLOW_RECORD: Byte = 0x81.toByte()
    const val HIVE_USER: Byte = 0x82.toByte()
    const val HIVE_MANUAL_MENSTRUAL_INPUT: Byte = 0x83.toByte()
}

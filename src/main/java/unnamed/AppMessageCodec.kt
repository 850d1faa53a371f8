/*
 * Extends Flutter's standard message codec so four app types can cross platform channels. Each is
 * written as a one-byte tag followed by a list of its fields, and read back by matching that tag
 * and rebuilding the object from the list by position. Any other value falls through to the
 * standard codec in both directions. The writer and reader must agree on tag values and field
 * order, so a change on one side breaks decoding on the other.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object AppMessageCodec : StandardMessageCodec() {
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is WidgetConfig -> {
                // The tag goes out first; the reader sees this byte and then consumes the list
                // that follows it.
                stream.write(WIDGET_CONFIG.toInt())
                // The recursive call encodes the list in the standard list format, because List is
                // not matched by any branch above.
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
                // The status is sent as its numeric id, not as the enum, and is read back by
                // searching the EatingLevel values for that id.
                writeValue(
                    stream,
                    listOf(
                        value.consumedCalories,
                        value.targetCalories,
                        value.progress,
                        value.tip,
                        value.status.id,
                        value.protein,
                        value.carbs,
                        value.fat,
                        value.proteinTarget,
                        value.carbsTarget,
                        value.fatTarget,
                        value.isRecorded,
                        value.mealCount
                    )
                )
            }

            is HiveUser -> {
                stream.write(HIVE_USER.toInt())
                // encode() must produce a list, because the reader casts the payload with as? List
                // and would yield null for anything else.
                writeValue(stream, value.encode())
            }

            is HiveManualMenstrualInput -> {
                stream.write(HIVE_MANUAL_MENSTRUAL_INPUT.toInt())
                writeValue(stream, value.encode())
            }

            else -> super.writeValue(stream, value)
        }
    }

    /**
     * The base reader calls this after it has consumed the tag byte, so the buffer is positioned
     * at the payload.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // as? yields null when the payload is not a list, so that message decodes to null; a
            // list that is too short or has the wrong element types still throws at the index or
            // the cast.
            WIDGET_CONFIG -> (readValue(buffer) as? List<Any?>)?.let { list ->
                WidgetConfig(
                    id = list[0] as String,
                    title = list[1] as String,
                    value = list[2] as Double,
                    enabled = list[3] as Boolean
                )
            }

            HIVE_USER -> (readValue(buffer) as? List<Any?>)?.let { list ->
                HiveUser.decode(list)
            }

            HIVE_MANUAL_MENSTRUAL_INPUT -> (readValue(buffer) as? List<Any?>)?.let { list ->
                HiveManualMenstrualInput.decode(list)
            }

            // An unknown level id throws NullPointerException through the !!. A small meal count
            // can arrive as Int, so it is widened to Long.
            FLOW_RECORD -> (readValue(buffer) as? List<Any?>)?.let { list ->
                FlowRecord(
                    consumedCalories = list[0] as Double,
                    targetCalories = list[1] as Double,
                    progress = list[2] as Double,
                    tip = list[3] as String,
                    status = (list[4] as Int)
                        .let { levelId -> EatingLevel.values().firstOrNull { it.id == levelId }!! },
                    protein = list[5] as Double,
                    carbs = list[6] as Double,
                    fat = list[7] as Double,
                    proteinTarget = list[8] as Double,
                    carbsTarget = list[9] as Double,
                    fatTarget = list[10] as Double,
                    isRecorded = list[11] as Boolean,
                    mealCount = list[12].let { if (it is Int) it.toLong() else it as Long }
                )
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Kotlin's Byte is signed, so values above 0x7F need toByte(): 0x80 becomes -128 and 0x83
     * becomes -125.
     */
    const val WIDGET_CONFIG: Byte = 0x80.toByte()
    const val FLOW_RECORD: Byte = 0x81.toByte()
    const val HIVE_USER: Byte = 0x82.toByte()
    const val HIVE_MANUAL_MENSTRUAL_INPUT: Byte = 0x83.toByte()
}

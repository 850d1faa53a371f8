/*
 * Carries today's step summary between Dart and native code. The custom codec turns tag 128 into a
 * FlutterDailySummary through its field list. SystemVersions maps that summary to the
 * DailyWidgetData that the notification and widgets display. Reading and writing mirror each
 * other, so toList and fromList must keep the same field order.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Today's summary as Dart's QueryService pigeon sends it: tag 128, then the list of its fields. */
data class FlutterDailySummary(val steps: Long) {
    fun toList(): List<Any?> = listOf(steps)

    companion object {
        // Dart ints that fit in 32 bits arrive as Int.
        fun fromList(list: List<Any?>): FlutterDailySummary = FlutterDailySummary((list[0] as Number).toLong())
    }
}

/** What the ongoing notification and the widgets show of the summary. */
data class DailyWidgetData(val steps: Long)

object SystemVersions {
    @JvmStatic
    fun toWidgetData(summary: FlutterDailySummary): DailyWidgetData = DailyWidgetData(summary.steps)
}

object QueryServiceHostApi {
    /** Tag 128 carries a FlutterDailySummary as its field list. */
    @JvmField
    val codec: StandardMessageCodec =
        object : StandardMessageCodec() {
            override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
                when (type) {
                    (-128).toByte() -> (readValue(buffer) as? List<Any?>)?.let { FlutterDailySummary.fromList(it) }
                    else -> super.readValueOfType(type, buffer)
                }

            override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
                when (value) {
                    is FlutterDailySummary -> {
                        // The tag goes out as one byte ahead of the field list, which is exactly
                        // what readValueOfType expects.
                        stream.write(128)
                        writeValue(stream, value.toList())
                    }
                    else -> super.writeValue(stream, value)
                }
            }
        }
}

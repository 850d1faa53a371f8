/*
 * Turns a night's summary into stage percentages for the widget. It sums every group's stage times
 * and converts awake, REM, core and deep into shares of their total. It then rounds the shares to
 * whole percents that add up to exactly 100. Empty or zero input returns the default data instead
 * of dividing by zero.
 */
package unnamed

import com.weltatix.otterlife.app_widget.sleep.SleepQualityWidgetData
import java.util.Date
import kotlin.math.roundToInt

/**
 * The sleep widget's data from a night's summary (buildSleepQualityData of WaterWidgetHelper, which
 * stays out of the build: the rest of that file is tensor, curve and Compose-compiler leftovers).
 */
object SleepQualityHelper {
    fun sleepQualityFrom(summary: SleepSummary): SleepQualityWidgetData {
        val segments = summary.groups
        // No segments, or a zero sleep total, yields the default data.
        if (segments.isEmpty()) {
            return SleepQualityWidgetData()
        }
        // Only this total decides whether any sleep happened. In-bed time can count here but never
        // enters the percentages below.
        val sleepTotal = segments.sumOf { segment ->
            val stages = segment.totals
            var duration: Long = stages.deep + stages.core + stages.rem + stages.unspecified
            // A segment whose stage durations sum to zero or less falls back to its in-bed time.
            if (duration <= 0L) {
                duration = stages.inBed
            }
            duration
        }
        if (sleepTotal == 0L) {
            return SleepQualityWidgetData()
        }
        // Unspecified time is in the denominator, so the four shown shares can sum below 1, and
        // the loop pads them up. Example: one hour each of awake, REM, core and deep plus four
        // unspecified hours gives 0.125 each. These round to 13, and the loop then adds 12 to
        // each, for 25 apiece.
        val total = segments.sumOf { it.totals.deep + it.totals.core + it.totals.rem + it.totals.unspecified + it.totals.awake }.toDouble()
        if (total <= 0.0) {
            return SleepQualityWidgetData()
        }
        val awakeShare = segments.sumOf { it.totals.awake } / total
        val remShare = segments.sumOf { it.totals.rem } / total
        val lightShare = segments.sumOf { it.totals.core } / total
        val deepShare = segments.sumOf { it.totals.deep } / total
        val percentages = listOf(awakeShare, remShare, lightShare, deepShare)
        // Largest-remainder rounding: shares 0.125, 0.125, 0.375 and 0.375 round half up to 13,
        // 13, 38 and 38 (102); a point is then taken from index 0 and from index 1, giving 12, 12,
        // 38, 38.
        val rounded = percentages.map { (it * 100).roundToInt() }.toMutableList()
        // A remainder is how far the exact percent lies above its rounded value. A negative
        // remainder means the share was rounded up.
        val remainders = percentages.mapIndexed { index, value -> value * 100 - rounded[index].toDouble() }.toMutableList()
        while (true) {
            val difference = 100 - rounded.sum()
            if (difference == 0) {
                // A missing score shows as 0.
                return SleepQualityWidgetData(
                    date = Date(summary.date),
                    sleepQuality = summary.sleepScore ?: 0,
                    awake = rounded[0],
                    rem = rounded[1],
                    core = rounded[2],
                    deep = rounded[3],
                )
            }
            if (difference > 0) {
                // maxByOrNull keeps the first maximum, so ties go to the lowest index. Lowering
                // the chosen remainder by 1 makes the points rotate through tied entries.
                val largest = remainders.withIndex().maxByOrNull { it.value }
                if (largest != null) {
                    rounded[largest.index] = rounded[largest.index] + 1
                    remainders[largest.index] = remainders[largest.index] - 1.0
                }
                continue
            }
            // When the sum is over 100, a point comes off the entry rounded up the most. Raising
            // its remainder sends the next point elsewhere.
            val smallest = remainders.withIndex().minByOrNull { it.value }
            if (smallest != null) {
                rounded[smallest.index] = rounded[smallest.index] - 1
                remainders[smallest.index] = remainders[smallest.index] + 1.0
            }
        }
    }
}

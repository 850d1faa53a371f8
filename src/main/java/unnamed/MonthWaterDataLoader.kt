/*
 * Builds the water data for the current month. It sums the per-day amounts and takes an average
 * from the cache source on the IO dispatcher. It then turns each day of the month into a converted
 * amount, a status and a progress value measured against the daily goal.
 */
package unnamed

import com.weltatix.otterlife.app_widget.water.WaterDayData
import com.weltatix.otterlife.unit_settings.UnitSettings
import com.weltatix.otterlife.unit_settings.convertWaterFromMl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MonthWaterDataLoader(
    private val owner: DataHolder,
    private val settings: UnitSettings,
    private val dailyGoal: Double,
) {
    suspend fun load(): MonthWaterResult {
        val countsTask = DrinkCountsByDay(owner.cacheSource())
        // The two loads run one after another on the IO dispatcher over the same cache source; the
        // total is summed from the first.
        val data = withContext(Dispatchers.IO) {
            countsTask.run()
        }
        // The month total is the sum of the month's per-day amounts.
        val total = data.values.sum()
        val averageTask = owner.cacheSource()
        val average = withContext(Dispatchers.IO) {
            getPositiveAverage(averageTask)
        }.toDouble()

        val calendar = Calendar.getInstance()
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = calendar.get(Calendar.DAY_OF_MONTH)
        SimpleDateFormat("MMMM", AppLocaleManager.getAppLocale()).format(Date())

        val monthData = (1..maxDay).map { day ->
            val value = data[day]?.toDouble() ?: 0.0
            val converted = settings.convertWaterFromMl(value)
            val percent = if (dailyGoal > 0) value / dailyGoal else 0.0
            // The order of the checks matters. Future days are NOT_UP_TO_TIME even if they have
            // data. For example, with a goal of 2000: 500 gives 0.25 (LOW_PROGRESS), 1500 gives
            // 0.75 (HIGH_PROGRESS) and 2400 gives 1.2 (ACHIEVE). A goal of zero or less makes
            // every nonzero past day LOW_PROGRESS.
            val status = when {
                day > today -> WaterDayStatus.NOT_UP_TO_TIME
                value == 0.0 -> WaterDayStatus.EMPTY
                percent < 0.3 -> WaterDayStatus.LOW_PROGRESS
                percent >= 1.0 -> WaterDayStatus.ACHIEVE
                else -> WaterDayStatus.HIGH_PROGRESS
            }
            // The bar is capped at 1.0, so 2400 against a goal of 2000 shows as full.
            val progress = if (percent > 1) 1.0 else percent
            WaterDayData(converted, status, progress)
        }
        return MonthWaterResult(monthData, total.toDouble(), average)
    }
}

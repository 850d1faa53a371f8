package unnamed

import com.weltatix.otterlife.app_widget.water.WaterDayData

/** The month's water data: one entry per day, the month total and the average of the days with water (ml). */
class MonthWaterResult(
    @JvmField val dayAmounts: List<WaterDayData>,
    @JvmField val total: Double,
    @JvmField val average: Double,
)

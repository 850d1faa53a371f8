/*
 * Holds the month figures the large widget shows. The derived hasValidData picks its background
 * and summary text.
 */
package com.weltatix.otterlife.app_widget.water

import kotlin.math.roundToInt

data class WaterLargeWidgetData(
    val currentMonth: String, // 当前月份
    val todayIntake: Double,
    val goal: Double,
    val unit: String,
    val progress: Double,
    val monthDatas :List<WaterDayData>,
    val total: Double,
    val validAverage: Double,
    val quickAddAmounts: List<Double>
) {
    /**
     * For example, progress 0.456 gives 46.
     */
    val progressPercent: Int get() = (progress * 100).roundToInt()

    val hasValidData: Boolean get() = total > 0.0
}

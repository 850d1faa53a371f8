package com.weltatix.otterlife.app_widget.water

import kotlin.math.roundToInt

data class WaterWidgetData(
    val todayIntake: Double = 200.0,
    val goal: Double = 2000.0,
    val unit: String = "ml",
    val quickAddAmounts: List<Double> = listOf(100.0, 200.0)
) {
    /**
     * Capped at 1.0: 2500 of 2000 gives 1.0, and 200 of 2000 gives 0.1. A goal of zero gives 0.0.
     */
    val progress: Double
        get() = if (goal > 0) (todayIntake / goal).coerceAtMost(1.0) else 0.0

    val progressPercent: Int
        get() = (progress * 100).roundToInt()
}

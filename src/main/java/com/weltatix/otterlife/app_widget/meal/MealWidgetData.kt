/*
 * Immutable calorie and macronutrient figures for the meal widgets, with sample values as
 * defaults. Getters turn the stored progress ratio into a whole percent and each macro intake into
 * a goal ratio capped at 1.
 */
package com.weltatix.otterlife.app_widget.meal

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

@Keep
/**
 * 饮食小组件数据.
 *
 * 保存卡路里与宏量营养素的目标数据、当前摄入量、进度和单位等可视化所需的状态。
 */
data class MealWidgetData(
    val calorieIntake: Double = 1042.0,
    val calorieGoal: Double = 2000.0,
    val proteinIntake: Double = 30.0,
    val fatIntake: Double = 45.0,
    val carbsIntake: Double = 120.0,
    val proteinGoal: Double = 150.0,
    val fatGoal: Double = 65.0,
    val carbsGoal: Double = 250.0,
    val isLoseWeight: Boolean = true,
    val displayText: String = "Calorie Budget",
    val status: MealStatus = MealStatus.UNDEREATING,
    val progress: Double = 0.0,
    val progressColor: Int = Color(0xFF00DA5E).toArgb(),
    val unit: String = "kcal",
) {
    /**
     * Rounds to the nearest whole number, so a progress of 0.521 gives 52.
     */
    val progressPercent: Int get() = (progress * 100).roundToInt()

    /**
     * A zero or negative goal yields 0 instead of being divided by. For example, 30 of 150 gives
     * 0.2, while 200 of 150 is capped at 1.0.
     */
    val proteinProgress: Double
        get() = if (proteinGoal > 0) (proteinIntake / proteinGoal).coerceAtMost(1.0) else 0.0

    val fatProgress: Double
        get() = if (fatGoal > 0) (fatIntake / fatGoal).coerceAtMost(1.0) else 0.0

    val carbsProgress: Double
        get() = if (carbsGoal > 0) (carbsIntake / carbsGoal).coerceAtMost(1.0) else 0.0
}

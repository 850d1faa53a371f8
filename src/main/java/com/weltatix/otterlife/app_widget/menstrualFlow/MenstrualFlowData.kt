/*
 * Holds one menstrual-flow snapshot: four lists of Long day values, plus average period and cycle
 * lengths, each with a normal flag; @Keep stops code shrinking from removing or renaming it.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow

import androidx.annotation.Keep

@Keep
data class MenstrualFlowData(
    val recordedDays: List<Long>,
    val fertileDays: List<Long>,
    // 受孕窗口期
    val fertileWindow: List<Long>,
    // 预测下次经期
    val predictPeriod: List<Long>,
    // 平均经期, 经期平均天数
    val avgPeroidLength: Int,
    // 经期是否正常
    val isPeriodNormal: Boolean,
    // 平均周期, 周期平均天数
    val avgCycleLength: Int,
    // 周期是否正常
    val isCycleNormal: Boolean
)

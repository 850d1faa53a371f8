/*
 * Pairs the average period length and the average cycle length as plain Int values.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow

import androidx.annotation.Keep

@Keep
data class MenstrualFlowLength(
    val avgPeroidLength: Int,
    val avgCycleLength: Int
)

/*
 * Sleep widget values that default to the current time and zero counts.
 */
package com.weltatix.otterlife.app_widget.sleep

import java.util.Date

data class SleepQualityWidgetData(
    val date: Date = Date(),
    val sleepQuality: Int = 0,
    val awake: Int = 0,
    val rem: Int = 0,
    val core: Int = 0,
    val deep: Int = 0,
)

/*
 * Pairs a Long bedtime with a source group that may be null.
 */
package com.weltatix.otterlife.app_widget.sleep

import androidx.annotation.Keep

@Keep
data class SleepSettings(
    val bedtime: Long,
    val sourceGroup: HealthDataSourceGroup?,
) {
    companion object
}

package com.weltatix.otterlife.app_widget.water

import unnamed.WaterDayStatus

/** 当天天的饮水量 在一个月中 */
data class WaterDayData(
    val value: Double,
    val status: WaterDayStatus,
    val progress: Double
) {
}

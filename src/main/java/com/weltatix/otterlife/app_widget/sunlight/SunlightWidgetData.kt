/*
 * Holds one sunlight snapshot for the widget. With its defaults, an object is in the sleep state
 * and isToday returns false. @Keep stops the shrinker from removing or renaming its members.
 */
package com.weltatix.otterlife.app_widget.sunlight

import android.util.Log
import androidx.annotation.Keep
import java.time.LocalDate

@Keep
data class SunlightWidgetData(
    val uvIndex: Double = 0.0,
    val stateNameEn: String = "holiday", // sunny, protect, safe, sleep, holiday
    val durationHours: Int = 0,
    val city: String = "",
    val updateTime: String = "",
    val timeRange: String = "",
    val hourlyUv: Map<String, Double>? = null
) {
    fun isSleep(): Boolean = stateNameEn == "holiday" || stateNameEn == "sleep"

    fun isToday(): Boolean {
        if (updateTime.isEmpty()) return false
        return try {
            // This expects updateTime to start with an ISO yyyy-MM-dd date. A string shorter than
            // ten characters, or an unparseable date, throws; the exception is logged and the
            // method returns false.
            val datePart = updateTime.substring(0, 10)
            val recordDate = LocalDate.parse(datePart)
            // Compared against the device's current local date.
            recordDate == LocalDate.now()
        } catch (e: Exception) {
            Log.e("SunlightDataMgr", "isToday: parse failed, updateTime=$updateTime", e)
            false
        }
    }
}

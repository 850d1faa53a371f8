package com.weltatix.otterlife.unit_settings

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 单位设置数据类
 */
@Keep
data class UnitSettings(
    @SerializedName("heightUnit")
    val heightUnit: String = "cm",  // "cm" or "ft"

    @SerializedName("weightUnit")
    val weightUnit: String = "kg",  // "kg", "lb", "jin"

    @SerializedName("energyUnit")
    val energyUnit: String = "kcal",  // "kcal", "kJ"

    @SerializedName("distanceUnit")
    val distanceUnit: String = "km",  // "km", "mile"

    @SerializedName("waterUnit")
    val waterUnit: String = "ml",  // "ml", "flOzImperial", "flOzUs"

    @SerializedName("startOfWeek")
    val startOfWeek: String = "sunday",  // "sunday", "monday"


    @SerializedName("temperatureUnit")
    val temperatureUnit: String = "celsius"  // "celsius", "fahrenheit"
) {
    companion object {

        /**
         * This is the same as the no-argument constructor. Each unit default equals the fallback
         * branch of the display and conversion helpers.
         */
        fun defaultSettings(): UnitSettings {
            return UnitSettings()
        }
    }
}

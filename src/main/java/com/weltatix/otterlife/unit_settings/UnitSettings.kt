package com.weltatix.otterlife.unit_settings

import androidx.annotation.Keep
import unnamed.Yq0

/**
 * 单位设置数据类
 */
@Keep
data class UnitSettings(
    @Yq0("heightUnit")
    val heightUnit: String = "cm",  // "cm" or "ft"

    @Yq0("weightUnit")
    val weightUnit: String = "kg",  // "kg", "lb", "jin"

    @Yq0("energyUnit")
    val energyUnit: String = "kcal",  // "kcal", "kJ"

    @Yq0("distanceUnit")
    val distanceUnit: String = "km",  // "km", "mile"

    @Yq0("waterUnit")
    val waterUnit: String = "ml",  // "ml", "flOzImperial", "flOzUs"

    @Yq0("startOfWeek")
    val startOfWeek: String = "sunday",  // "sunday", "monday"


    @Yq0("temperatureUnit")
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

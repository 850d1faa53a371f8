/*
 * Extension helpers on UnitSettings compare its unit strings against fixed, case-sensitive codes.
 * They convert between metric values (Celsius, kcal, ml) and the selected unit, and give a label
 * for each unit. An unrecognized code falls back to metric, because each converter's default
 * branch returns the value unchanged and each label defaults to the metric one.
 */
package com.weltatix.otterlife.unit_settings

import unnamed.AppContextHolder
import com.weltatix.otterlife.R

// Start of week checks
val UnitSettings.isStartOfWeekSunday: Boolean
    get() = startOfWeek == "sunday"

val UnitSettings.isStartOfWeekMonday: Boolean
    get() = startOfWeek == "monday"

// Height unit checks
val UnitSettings.isCentimeter: Boolean
    get() = heightUnit == "cm"

val UnitSettings.isFeet: Boolean
    get() = heightUnit == "ft"

// Weight unit checks
val UnitSettings.isKilogram: Boolean
    get() = weightUnit == "kg"

val UnitSettings.isPound: Boolean
    get() = weightUnit == "lb"

val UnitSettings.isJin: Boolean
    get() = weightUnit == "jin"

// Energy unit checks
val UnitSettings.isKilocalorie: Boolean
    get() = energyUnit == "kcal"

val UnitSettings.isKilojoule: Boolean
    get() = energyUnit == "kJ"

// Distance unit checks
val UnitSettings.isKilometer: Boolean
    get() = distanceUnit == "km"

val UnitSettings.isMile: Boolean
    get() = distanceUnit == "mile"

// Water unit checks
val UnitSettings.isMilliliter: Boolean
    get() = waterUnit == "ml"

val UnitSettings.isFluidOunceImperial: Boolean
    get() = waterUnit == "flOzImperial"

val UnitSettings.isFluidOunceUS: Boolean
    get() = waterUnit == "flOzUs"

val UnitSettings.isCelsius: Boolean
    get() = temperatureUnit == "celsius"

val UnitSettings.isFahrenheit: Boolean
    get() = temperatureUnit == "fahrenheit"

// Unit conversion helpers
fun UnitSettings.convertTemperatureFromCelsius(celsiusValue: Double): Double {
    // Example: 37.0 °C gives 37 × 9 / 5 + 32 = 98.6 °F. Any other temperatureUnit returns the
    // input unchanged.
    return if (isFahrenheit) {
        (celsiusValue * 9.0 / 5.0) + 32.0
    } else {
        celsiusValue
    }
}

fun UnitSettings.convertTemperatureToCelsius(value: Double): Double {
    // This reverses the Fahrenheit formula above: 98.6 gives (98.6 − 32) × 5 / 9 = 37.0.
    return if (isFahrenheit) {
        (value - 32.0) * 5.0 / 9.0
    } else {
        value
    }
}

fun UnitSettings.convertEnergy(kcalValue: Double): Double {
    // Assuming input is always in kcal
    return if (isKilojoule) {
        // Example: 100 kcal / 0.239 gives about 418.4 kJ.
        kcalValue / UnitConversion.KCAL_PER_KJ
    } else {
        kcalValue
    }
}

fun UnitSettings.convertWaterFromMl(mlValue: Double): Double {
    // Matches the same codes as the isFluidOunce properties directly. Example: 500 ml / 29.57353
    // gives about 16.91 US fl oz.
    return when (waterUnit) {
        "flOzImperial" -> mlValue / UnitConversion.ML_PER_IMPERIAL_FLOZ
        "flOzUs" -> mlValue / UnitConversion.ML_PER_US_FLOZ
        else -> mlValue
    }
}

/**
 * This reverses convertWaterFromMl. Example: 10 Imperial fl oz gives 284.1306 ml.
 */
fun UnitSettings.convertWaterToMl(value: Double): Double {
    return when (waterUnit) {
        "flOzImperial" -> value * UnitConversion.ML_PER_IMPERIAL_FLOZ
        "flOzUs" -> value * UnitConversion.ML_PER_US_FLOZ
        else -> value
    }
}

// Unit display helpers
val UnitSettings.displayHeightUnit: String
    get() {
        // Only "ft" switches the label, so an unknown heightUnit shows cm.
        return if (isFeet) "ft" else "cm"
    }

val UnitSettings.displayWeightUnit: String
    get() {
        return when {
            isPound -> "lb"
            isJin -> "jin"
            else -> "kg"
        }
    }

val UnitSettings.displayTemperatureUnit: String
    get() {
        return if (isFahrenheit) "°F" else "°C"
    }

val UnitSettings.displayEnergyUnit: String
    get() {
        // Unlike the literal height, weight and distance labels, this reads a string resource
        // through AppContextHolder's context.
        return if (isKilojoule) AppContextHolder.getContext().getString(R.string.kj) else AppContextHolder.getContext().getString(R.string.kcal)
    }

val UnitSettings.displayDistanceUnit: String
    get() {
        return if (isMile) "mile" else "km"
    }

val UnitSettings.displayWaterUnit: String
    get() {
        // Both fluid-ounce codes share one oz label, and any other code shows ml.
        return when (waterUnit) {
            "flOzImperial", "flOzUs" -> AppContextHolder.getContext().getString(R.string.oz)
            else -> AppContextHolder.getContext().getString(R.string.ml)
        }
    }

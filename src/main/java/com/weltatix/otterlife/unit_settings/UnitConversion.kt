package com.weltatix.otterlife.unit_settings

/**
 * 单位换算常量
 */
object UnitConversion {
    // Weight conversions
    const val KG_PER_LB = 0.453592
    /**
     * One jin is 0.5 kg, so 60 jin is 30 kg.
     */
    const val KG_PER_JIN = 0.5

    // Distance conversions
    const val KM_PER_MILE = 1.60934

    // Height conversions
    const val INCH_PER_FOOT = 12.0
    /**
     * Worked example: 5 ft 10 in = 70 in × 2.54 = 177.8 cm.
     */
    const val CM_PER_INCH = 2.54


    // Energy conversions
    const val KCAL_PER_KJ = 0.239  // 1 kJ = 0.239 kcal (approximate)


    // Volume conversions (for water)
    const val ML_PER_US_FLOZ = 29.57353  // 1 fl oz (US) = 29.57353 ml
    const val ML_PER_IMPERIAL_FLOZ = 28.41306  // 1 fl oz (Imperial) = 28.41306 ml
}

/*
 * Defines the Health Connect records exchanged with Dart as data classes. Each one flattens itself
 * into a positional list with toList and rebuilds itself from one with fromList, so the two must
 * agree on field order, because position is the only key. fromList reads every time and integer
 * code through Number, so a value that arrives as Int or as Long becomes a Long. Double and String
 * fields are cast directly and fail on any other type.
 */
package com.weltatix.otterlife.platform.health_connect

/*
 * The Health Connect values Dart receives, each sent as a list of its fields in this order.
 * Times are epoch milliseconds; sourceId is the package that wrote the record.
 */

data class HCQuantityData(
    val uuid: String,
    val value: Double,
    val startTime: Long,
    val endTime: Long,
    val sourceId: String,
) {
    fun toList(): List<Any?> = listOf(uuid, value, startTime, endTime, sourceId)

    companion object {
        // Reads by index from uuid at 0 to sourceId at 4, so a shorter list throws. The value must
        // already be a Double: an Int 5 there fails the cast, while a time sent as Int 5 becomes
        // 5L.
        fun fromList(list: List<Any?>) = HCQuantityData(
            list[0] as String, list[1] as Double, (list[2] as Number).toLong(), (list[3] as Number).toLong(), list[4] as String,
        )
    }
}

data class HCRangeData(
    val uuid: String,
    val startTime: Long,
    val endTime: Long,
    val sourceId: String,
) {
    fun toList(): List<Any?> = listOf(uuid, startTime, endTime, sourceId)

    companion object {
        // There is no value field, so the times move down to indexes 1 and 2 compared with
        // HCQuantityData.
        fun fromList(list: List<Any?>) =
            HCRangeData(list[0] as String, (list[1] as Number).toLong(), (list[2] as Number).toLong(), list[3] as String)
    }
}

data class HCWorkoutData(
    val uuid: String,
    val exerciseType: Long,
    val title: String?,
    val startTime: Long,
    val endTime: Long,
    val sourceId: String,
) {
    fun toList(): List<Any?> = listOf(uuid, exerciseType, title, startTime, endTime, sourceId)

    companion object {
        // title is the only nullable field, so a null at index 2 passes the String? cast, while a
        // null at any other index fails.
        fun fromList(list: List<Any?>) = HCWorkoutData(
            list[0] as String, (list[1] as Number).toLong(), list[2] as String?, (list[3] as Number).toLong(),
            (list[4] as Number).toLong(), list[5] as String,
        )
    }
}

data class HCNutritionData(
    val uuid: String,
    val name: String?,
    val mealType: Long,
    val energyKcal: Double?,
    val proteinGrams: Double?,
    val carbsGrams: Double?,
    val fatGrams: Double?,
    val startTime: Long,
    val endTime: Long,
    val sourceId: String,
) {
    fun toList(): List<Any?> =
        listOf(uuid, name, mealType, energyKcal, proteinGrams, carbsGrams, fatGrams, startTime, endTime, sourceId)

    companion object {
        // The name and the four nutrient values accept null. mealType and both times must be
        // non-null numbers, and sourceId comes last at index 9.
        fun fromList(list: List<Any?>) = HCNutritionData(
            list[0] as String, list[1] as String?, (list[2] as Number).toLong(), list[3] as Double?, list[4] as Double?,
            list[5] as Double?, list[6] as Double?, (list[7] as Number).toLong(), (list[8] as Number).toLong(), list[9] as String,
        )
    }
}

data class HCBodyTemperatureData(
    val uuid: String,
    val temperatureCelsius: Double,
    val measurementLocation: Long,
    val time: Long,
    val sourceId: String,
) {
    fun toList(): List<Any?> = listOf(uuid, temperatureCelsius, measurementLocation, time, sourceId)

    companion object {
        // A single-instant record: one time at index 3 takes the place of the start and end pair
        // used by the other classes.
        fun fromList(list: List<Any?>) = HCBodyTemperatureData(
            list[0] as String, list[1] as Double, (list[2] as Number).toLong(), (list[3] as Number).toLong(), list[4] as String,
        )
    }
}

/** An app that wrote sleep records, with the label shown for it. */
data class HealthDataSource(val identifier: String, val name: String) {
    fun toList(): List<Any?> = listOf(identifier, name)

    companion object {
        // Both entries must be non-null Strings, with the identifier first.
        fun fromList(list: List<Any?>) = HealthDataSource(list[0] as String, list[1] as String)
    }
}

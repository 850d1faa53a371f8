/*
 * Holds one meal and energy summary and converts it to and from a positional list. toList writes
 * the fields in declaration order, with the status enum reduced to its raw Int. fromList reads the
 * same indices back, so both methods must change together when a field is added or moved.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableMeal(
    val metabolism: Long,
    val energy: Long,
    val diet: Long,
    val deficit: Long,
    val consumedDays: Long,
    val affordable: Long,
    val progress: Long,
    val calorieDeficitStatus: WearableMealCalorieDeficitStatus,
    val metabolismMode: String,
    val energyMode: String,
    val updateAt: Long
) {
    fun toList(): List<Any?> {
        return listOf(
            metabolism,
            energy,
            diet,
            deficit,
            consumedDays,
            affordable,
            progress,
            calorieDeficitStatus.raw,
            metabolismMode,
            energyMode,
            updateAt
        )
    }

    companion object {
        fun fromList(list: List<Any?>): WearableMeal {
            // Numeric slots accept Int or Long. An Int such as 1500 is widened to 1500L, while
            // null or any other type fails the cast with an exception.
            val metabolism = list[0].let { if (it is Int) it.toLong() else it as Long }
            val energy = list[1].let { if (it is Int) it.toLong() else it as Long }
            val diet = list[2].let { if (it is Int) it.toLong() else it as Long }
            val deficit = list[3].let { if (it is Int) it.toLong() else it as Long }
            val consumedDays = list[4].let { if (it is Int) it.toLong() else it as Long }
            val affordable = list[5].let { if (it is Int) it.toLong() else it as Long }
            val progress = list[6].let { if (it is Int) it.toLong() else it as Long }
            // The status must arrive as an Int. Any code outside 0–2, for example 3, makes ofRaw
            // return null, and the !! then throws.
            val calorieDeficitStatus = WearableMealCalorieDeficitStatus.ofRaw(list[7] as Int)!!
            val metabolismMode = list[8] as String
            val energyMode = list[9] as String
            val updateAt = list[10].let { if (it is Int) it.toLong() else it as Long }
            return WearableMeal(metabolism, energy, diet, deficit, consumedDays, affordable, progress, calorieDeficitStatus, metabolismMode, energyMode, updateAt)
        }
    }
}

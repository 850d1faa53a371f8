/*
 * Bundles mood labels, feelings, associations and mood-to-feelings links as a four-slot list.
 * fromList must read the slots in the order toList writes them.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableMoodProperty(
    val moods: List<WearableMoodLabel?>,
    val feelings: Map<Long?, String?>,
    val associations: List<WearableMoodLabel?>,
    val moodFeelingsPairs: Map<Long?, List<Long?>?>
) {
    fun toList(): List<Any?> {
        return listOf(
            moods,
            feelings,
            associations,
            moodFeelingsPairs
        )
    }

    companion object {
        fun fromList(list: List<Any?>): WearableMoodProperty {
            val moods = list[0] as List<WearableMoodLabel?>
            // These generic casts are unchecked. Entries of other types, such as Int keys instead
            // of Long, pass here and fail or miss lookups only when used.
            val feelings = list[1] as Map<Long?, String?>
            val associations = list[2] as List<WearableMoodLabel?>
            val moodFeelingsPairs = list[3] as Map<Long?, List<Long?>?>
            return WearableMoodProperty(moods, feelings, associations, moodFeelingsPairs)
        }
    }
}

/*
 * Wraps mood records as a one-element list. The generic cast in fromList is unchecked, so element
 * types are not verified until they are read.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableMood(
    val moodRecords: List<WearableMoodRecord?>
) {
    fun toList(): List<Any?> {
        return listOf(
            moodRecords
        )
    }

    companion object {
        fun fromList(list: List<Any?>): WearableMood {
            val moodRecords = list[0] as List<WearableMoodRecord?>
            return WearableMood(moodRecords)
        }
    }
}

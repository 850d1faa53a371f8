/*
 * Holds a calorie value with its update time and converts it to and from a two-item list, value at
 * index 0 and updateAt at index 1.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableCalorieRecord (
    val value: Long,
    val updateAt: Long
) {
    companion object {
        fun fromList(list: List<Any?>): WearableCalorieRecord {
            val value = list[0].let { if (it is Int) it.toLong() else it as Long }
            val updateAt = list[1].let { if (it is Int) it.toLong() else it as Long }
            return WearableCalorieRecord(value, updateAt)
        }
    }
    fun toList(): List<Any?> {
        return listOf(
            value,
            updateAt,
        )
    }
}

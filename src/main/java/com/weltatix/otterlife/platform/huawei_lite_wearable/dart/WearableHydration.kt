/*
 * Holds a target, an update time and lists of current and deleted records, exchanged as a
 * four-slot positional list in matching order.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

//
// ===============================
// 设备健康数据：饮水
// ===============================
data class WearableHydration(
    val target: Double,
    val updateAt: Long,
    val hydrationRecords: List<WearableHydrationRecord?>,
    val deletedRecords: List<WearableHydrationRecord?>
)
{
    companion object {
        fun fromList(list: List<Any?>): WearableHydration {
            // The target must already be a Double, so an Int here throws, unlike updateAt, which
            // is widened.
            val target = list[0] as Double
            val updateAt = list[1].let { num -> if (num is Int) num.toLong() else num as Long }
            // This cast does not check element types, so a mismatched element fails only when it
            // is used.
            val hydrationRecords = list[2] as List<WearableHydrationRecord?>
            val deletedRecords = list[3] as List<WearableHydrationRecord?>
            return WearableHydration(target, updateAt, hydrationRecords, deletedRecords)
        }
    }
    /**
     * The record lists go out as they are, without calling each record's toList.
     */
    fun toList(): List<Any?> {
        return listOf<Any?>(
            target,
            updateAt,
            hydrationRecords,
            deletedRecords,
        )
    }
}

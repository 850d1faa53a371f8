/*
 * Holds one record's value and update time, each decoded from a two-slot positional list into a
 * Long.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableHydrationRecord (
    val value: Long,
    val updateAt: Long
)
{
    companion object {
        fun fromList(list: List<Any?>): WearableHydrationRecord {
            // An Int such as 250 becomes 250L, while a null slot throws.
            val value = list[0].let { num -> if (num is Int) num.toLong() else num as Long }
            val updateAt = list[1].let { num -> if (num is Int) num.toLong() else num as Long }
            return WearableHydrationRecord(value, updateAt)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            value,
            updateAt,
        )
    }
}

/*
 * Holds the stress history exchanged with Dart as a one-element list whose entry is the nullable
 * list of readings.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

/** 压力历史 */
data class WearableStress(
    val stress: List<Long?>? = null
) {
    fun toList(): List<Any?> {
        return listOf(
            stress
        )
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): WearableStress {
            // A null list stays null. Each element is widened from Int, kept as null, or cast to
            // Long.
            val stress = (list[0] as List<Any?>?)?.map { if (it is Int) it.toLong() else it as Long? }
            return WearableStress(stress)
        }
    }
}

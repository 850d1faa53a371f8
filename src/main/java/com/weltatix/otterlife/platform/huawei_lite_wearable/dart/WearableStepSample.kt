/*
 * Packs one step-count interval into a three-element list and rebuilds it, widening values that
 * arrive as Int.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

/** 一段时间内的步数 */
data class WearableStepSample(
    val dateStart: Long,
    val dateEnd: Long,
    val count: Long
) {
    fun toList(): List<Any?> {
        return listOf(
            dateStart,
            dateEnd,
            count
        )
    }

    companion object {
        fun fromList(list: List<Any?>): WearableStepSample {
            // Small numbers may come from the codec as Int, so an Int is widened and anything else
            // must be a Long. A count of Int 1200 becomes 1200L, while a null or a Double fails
            // the cast.
            val dateStart = list[0].let { if (it is Int) it.toLong() else it as Long }
            val dateEnd = list[1].let { if (it is Int) it.toLong() else it as Long }
            val count = list[2].let { if (it is Int) it.toLong() else it as Long }
            return WearableStepSample(dateStart, dateEnd, count)
        }
    }
}

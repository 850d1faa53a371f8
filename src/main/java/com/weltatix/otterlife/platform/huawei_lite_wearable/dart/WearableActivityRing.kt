/*
 * Holds seven Long ring figures and converts them to and from a positional list ordered as the
 * constructor, energyValue at 0 to updateAt at 6.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableActivityRing (
    val energyValue: Long,
    val energyTotal: Long,
    val exerciseValue: Long,
    val exerciseTotal: Long,
    val standValue: Long,
    val standTotal: Long,
    val updateAt: Long
) {
    companion object {
        fun fromList(list: List<Any?>): WearableActivityRing {
            // Each slot takes Int or Long: an Int such as 300 becomes 300L, while null, a short
            // list or any other type throws.
            val energyValue = list[0].let { if (it is Int) it.toLong() else it as Long }
            val energyTotal = list[1].let { if (it is Int) it.toLong() else it as Long }
            val exerciseValue = list[2].let { if (it is Int) it.toLong() else it as Long }
            val exerciseTotal = list[3].let { if (it is Int) it.toLong() else it as Long }
            val standValue = list[4].let { if (it is Int) it.toLong() else it as Long }
            val standTotal = list[5].let { if (it is Int) it.toLong() else it as Long }
            val updateAt = list[6].let { if (it is Int) it.toLong() else it as Long }
            return WearableActivityRing(energyValue, energyTotal, exerciseValue, exerciseTotal, standValue, standTotal, updateAt)
        }
    }
    /**
     * Writes fields in the same order fromList reads them, so fromList(r.toList()) equals r.
     */
    fun toList(): List<Any?> {
        return listOf(
            energyValue,
            energyTotal,
            exerciseValue,
            exerciseTotal,
            standValue,
            standTotal,
            updateAt,
        )
    }
}

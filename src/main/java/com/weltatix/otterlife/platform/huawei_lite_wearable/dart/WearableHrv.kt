/*
 * Carries one reading as five positional slots: point, title, status code, color and a millisecond
 * timestamp. fromList decodes the slots and toList writes them back in the same order.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

//
// ===============================
// 设备健康数据：心率
// ===============================
data class WearableHrv(
    val point: Long,
    val title: String,
    val hrvStatus: WearableHrvStatus,
    val color: Long,
    val dateMills: Long
)
{
    companion object {
        fun fromList(list: List<Any?>): WearableHrv {
            // Whole numbers may arrive as Int or Long, so an Int is widened, for example 42 to
            // 42L. Any other type, or null, throws.
            val point = list[0].let { num -> if (num is Int) num.toLong() else num as Long }
            val title = list[1] as String
            // An unknown code such as 3 makes ofRaw return null, and the !! then throws.
            val hrvStatus = WearableHrvStatus.ofRaw(list[2] as Int)!!
            val color = list[3].let { num -> if (num is Int) num.toLong() else num as Long }
            val dateMills = list[4].let { num -> if (num is Int) num.toLong() else num as Long }
            return WearableHrv(point, title, hrvStatus, color, dateMills)
        }
    }
    /**
     * The status is written as its raw Int, which fromList turns back through ofRaw.
     */
    fun toList(): List<Any?> {
        return listOf<Any?>(
            point,
            title,
            hrvStatus.raw,
            color,
            dateMills,
        )
    }
}

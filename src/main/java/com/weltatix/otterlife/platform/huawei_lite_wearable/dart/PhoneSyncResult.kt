/*
 * Holds a phone sync outcome and converts it to and from a four-item positional list in
 * declaration order, success first and finishedAtMills last.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class PhoneSyncResult (
    val success: Boolean,
    val errorCode: Long,
    val errorMessage: String,
    val finishedAtMills: Long
) {
    companion object {
        fun fromList(list: List<Any?>): PhoneSyncResult {
            val success = list[0] as Boolean
            // An Int is widened, so 7 becomes 7L; any other non-Long value makes the cast throw.
            val errorCode = list[1].let { if (it is Int) it.toLong() else it as Long }
            val errorMessage = list[2] as String
            val finishedAtMills = list[3].let { if (it is Int) it.toLong() else it as Long }
            return PhoneSyncResult(success, errorCode, errorMessage, finishedAtMills)
        }
    }
    fun toList(): List<Any?> {
        return listOf(
            success,
            errorCode,
            errorMessage,
            finishedAtMills,
        )
    }
}

/*
 * Pairs a numeric key with display text, encoded as [key, text]. fromList widens an Int key to
 * Long and throws if either slot holds another type.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableMoodLabel(
    val key: Long,
    val text: String
) {
    fun toList(): List<Any?> {
        return listOf(
            key,
            text
        )
    }

    companion object {
        fun fromList(list: List<Any?>): WearableMoodLabel {
            val key = list[0].let { if (it is Int) it.toLong() else it as Long }
            val text = list[1] as String
            return WearableMoodLabel(key, text)
        }
    }
}

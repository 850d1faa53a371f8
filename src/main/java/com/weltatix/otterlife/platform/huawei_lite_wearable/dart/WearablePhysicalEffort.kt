/*
 * Pairs an effort value with its update time and flattens it to a two-element list, value first,
 * which fromList reads back by the same indices.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearablePhysicalEffort(
  val value: Double,
  val updateAt: Long
) {
  fun toList(): List<Any> {
    return listOf(
      value,
      updateAt
    )
  }

  companion object {
    fun fromList(list: List<Any?>): WearablePhysicalEffort {
      val value = list[0] as Double
      val updateAt = list[1].let { if (it is Int) it.toLong() else it as Long }
      return WearablePhysicalEffort(value, updateAt)
    }
  }
}

/*
 * Summarizes a sleep session and serializes it as a six-element list in constructor order. The
 * summary holds its stage records, a duration split into hour and minute, the average BPM as text,
 * a quality score and an update time.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableSleep (
  val sleepRecords: List<WearableSleepRecord?>,
  val hour: Long,
  val minute: Long,
  val avgBPM: String,
  val quality: Long,
  val updateAt: Long,
)
{
  fun toList(): List<Any> {
    return listOf(
      sleepRecords,
      hour,
      minute,
      avgBPM,
      quality,
      updateAt,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): WearableSleep {
      // The record list is cast as a whole and its elements are not converted one by one, so each
      // entry must already be a WearableSleepRecord or null.
      val sleepRecords = list[0] as List<WearableSleepRecord?>
      val hour = list[1].let { if (it is Int) it.toLong() else it as Long }
      val minute = list[2].let { if (it is Int) it.toLong() else it as Long }
      val avgBPM = list[3] as String
      val quality = list[4].let { if (it is Int) it.toLong() else it as Long }
      val updateAt = list[5].let { if (it is Int) it.toLong() else it as Long }
      return WearableSleep(sleepRecords, hour, minute, avgBPM, quality, updateAt)
    }
  }
}

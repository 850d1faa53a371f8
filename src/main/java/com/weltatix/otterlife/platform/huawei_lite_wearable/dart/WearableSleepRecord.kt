/*
 * Describes one sleep-stage interval between two timestamps, with the stage stored in the list as
 * its raw integer.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableSleepRecord(
  val stage: WearableSleepStage,
  val dateStart: Long,
  val dateEnd: Long
) {
  fun toList(): List<Any> {
    return listOf(
      stage.raw,
      dateStart,
      dateEnd
    )
  }

  companion object {
    fun fromList(list: List<Any?>): WearableSleepRecord {
      // The stage must be an Int with a known code; an unknown code makes ofRaw return null, and
      // !! then throws.
      val stage = WearableSleepStage.ofRaw(list[0] as Int)!!
      val dateStart = list[1].let { if (it is Int) it.toLong() else it as Long }
      val dateEnd = list[2].let { if (it is Int) it.toLong() else it as Long }
      return WearableSleepRecord(stage, dateStart, dateEnd)
    }
  }
}

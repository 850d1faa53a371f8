/*
 * Holds one mood entry and converts it to and from a positional list ordered as mood, updateAt,
 * title, uuid, feelings, associations.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableMoodRecord(
  val mood: Long,
  val updateAt: Long,
  val title: String,
  val uuid: String,
  val feelings: List<Long?>,
  val associations: List<Long?>
) {
  fun toList(): List<Any> {
    return listOf(
      mood,
      updateAt,
      title,
      uuid,
      feelings,
      associations
    )
  }

  companion object {
    fun fromList(list: List<Any?>): WearableMoodRecord {
      // Numeric fields may arrive as Int or Long, so an Int such as 3 is widened to 3L; any other
      // type fails the cast.
      val mood = list[0].let { if (it is Int) it.toLong() else it as Long }
      val updateAt = list[1].let { if (it is Int) it.toLong() else it as Long }
      val title = list[2] as String
      val uuid = list[3] as String
      val feelings = list[4] as List<Long?>
      val associations = list[5] as List<Long?>
      return WearableMoodRecord(mood, updateAt, title, uuid, feelings, associations)
    }
  }
}

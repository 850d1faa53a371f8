/*
 * Gives each sleep stage an integer code from 0 to 5, and ofRaw returns null for any other code.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

enum class WearableSleepStage(val raw: Int) {
  INBED(0), ASLEEP(1), AWAKE(2), REM(3), CORE(4), DEEP(5);

  companion object {
    fun ofRaw(raw: Int): WearableSleepStage? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/*
 * Maps each send category to a fixed integer code, and ofRaw returns null for any code outside 0
 * to 8.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

enum class WearableSendType(val raw: Int) {
  ALL(0), MEAL(1), HYDRATION(2), MOOD(3), SLEEP(4), ACTIVITY_RING(5), STEP(6), HRV(7), PHYSICAL_EFFORT(8);

  companion object {
    fun ofRaw(raw: Int): WearableSendType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

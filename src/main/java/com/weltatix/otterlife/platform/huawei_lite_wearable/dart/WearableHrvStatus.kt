/*
 * Maps each status to a fixed integer code, and ofRaw returns null for any code other than 0, 1 or
 * 2.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

enum class WearableHrvStatus(val raw: Int) {
    BOOMING(0),
    STEADY(1),
    STRESSED(2);

    companion object {
        fun ofRaw(raw: Int): WearableHrvStatus? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}

/*
 * Gives calorie-deficit states fixed Int codes from 0 to 2; ofRaw returns null for any other code.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

enum class WearableMealCalorieDeficitStatus(val raw: Int) {
    UNDEREATING(0),
    BALANCED(1),
    OVEREATING(2);

    companion object {
        fun ofRaw(raw: Int): WearableMealCalorieDeficitStatus? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}

/*
 * Carries the watch's step history to and from Dart as a one-element list that holds the sample
 * list.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

/** 步数历史 */
data class WearableStep(
    val stepSamples: List<WearableStepSample?>
) {
    fun toList(): List<Any?> {
        return listOf(
            stepSamples
        )
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): WearableStep {
            // The unchecked cast keeps whatever the codec decoded. Elements are neither checked
            // nor converted here.
            val stepSamples = list[0] as List<WearableStepSample?>
            return WearableStep(stepSamples)
        }
    }
}

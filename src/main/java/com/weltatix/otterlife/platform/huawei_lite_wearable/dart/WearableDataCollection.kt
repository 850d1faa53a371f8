/*
 * Groups optional wearable records and converts them to and from a nine-slot positional list.
 * fromList decodes each non-null slot through that record type's own fromList, and toList reverses
 * it slot by slot, so a null field stays a null entry and the order of both methods must match.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableDataCollection (
    val hrv: List<WearableHrv>? = null,
    val hydration: WearableHydration? = null,
    val meal: WearableMeal? = null,
    val sleep: WearableSleep? = null,
    val activityRing: WearableActivityRing? = null,
    val step: WearableStep? = null,
    val physicalEffort: WearablePhysicalEffort? = null,
    val mood: WearableMood? = null,
    val moodProperty: WearableMoodProperty? = null
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): WearableDataCollection {
            // hrv is taken as the list it already is, with no per-element decoding, and toList
            // writes it back unchanged.
            val hrv = list[0] as List<WearableHrv>?
            val hydration = (list[1] as List<Any?>?)?.let { WearableHydration.fromList(it) }
            val meal = (list[2] as List<Any?>?)?.let { WearableMeal.fromList(it) }
            val sleep = (list[3] as List<Any?>?)?.let { WearableSleep.fromList(it) }
            val activityRing = (list[4] as List<Any?>?)?.let { WearableActivityRing.fromList(it) }
            val step = (list[5] as List<Any?>?)?.let { WearableStep.fromList(it) }
            val physicalEffort = (list[6] as List<Any?>?)?.let { WearablePhysicalEffort.fromList(it) }
            val mood = (list[7] as List<Any?>?)?.let { WearableMood.fromList(it) }
            val moodProperty = (list[8] as List<Any?>?)?.let { WearableMoodProperty.fromList(it) }
            return WearableDataCollection(hrv, hydration, meal, sleep, activityRing, step, physicalEffort, mood, moodProperty)
        }
    }
    fun toList(): List<Any?> {
        return listOf(
            hrv,
            hydration?.toList(),
            meal?.toList(),
            sleep?.toList(),
            activityRing?.toList(),
            step?.toList(),
            physicalEffort?.toList(),
            mood?.toList(),
            moodProperty?.toList(),
        )
    }
}

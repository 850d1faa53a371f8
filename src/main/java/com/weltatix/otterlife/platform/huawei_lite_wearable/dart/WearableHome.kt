/*
 * Holds one snapshot of home-screen values (activity rings, mood, hydration, sleep, step and
 * distance figures, meal and metabolism numbers, optional history objects and sync metadata) and
 * converts it to and from a flat positional List<Any?>. toList writes the 45 fields in declaration
 * order, and fromList in the companion reads them back by fixed index, 0 through 44, so the two
 * must change together. Inserting, removing or reordering a field in one without the other shifts
 * every later index, so casts fail or values land in the wrong field. Nested history objects and
 * the status enum go through their own list or raw-value forms in both directions.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

/**
 * 首页数据
 */
data class WearableHome(
    // ==================== 基础信息 ====================
    val energyUnit: String,
    val waterUnit: String,

    // ==================== 活动 ====================
    val energyValue: Long,
    val energyTarget: Long,
    val energyProgress: Long,
    val exerciseValue: Long,
    val exerciseTarget: Long,
    val exerciseProgress: Long,
    val standValue: Long,
    val standTarget: Long,
    val standProgress: Long,

    // ==================== 心理与身体 ====================
    val moodValue: String,
    val stressValue: Long,
    val hydrationValue: String,
    val hydrationTarget: String,
    val hydrationProgress: Long,
    val affordableValue: String,
    val affordableStatus: Long,
    val physicalEffortValue: String,
    val sleepHour: Long,
    val sleepMinute: Long,
    val sleepQuality: Long,

    // ==================== 实时体征 ====================
    val avgBPM: String,
    val stepValue: String,
    val stepTarget: String,
    val distanceMeters: String,
    val distanceUnit: String,
    val floor: String,

    // ==================== 饮食与代谢 ====================
    val metabolism: Long,
    val mealEnergy: Long,
    val diet: Long,
    val deficit: Long,
    val consumedDays: Long,
    val mealProgress: Long,
    val calorieDeficitStatus: WearableMealCalorieDeficitStatus,
    val metabolismMode: String,
    val energyMode: String,

    // ==================== 附加列表 ====================
    val stressHistory: WearableStress? = null,
    val sleepHistory: WearableSleep? = null,
    val stepHistory: WearableStep? = null,
    val moodHistory: WearableMood? = null,

    // ==================== 状态元数据 ====================
    val fromSync: Boolean,
    val updateAt: Long,
    val totalEnergyBurned: Long,
    val sleepGoalMinutes: Long,
) {
    /**
     * Produces exactly 45 entries, with index 0 holding energyUnit and index 44 holding
     * sleepGoalMinutes. calorieDeficitStatus is stored as its raw value, and each history is
     * stored as its own nested list, or as null when absent, which fromList turns back into null.
     */
    fun toList(): List<Any?> = listOf(
        energyUnit, waterUnit,
        energyValue, energyTarget, energyProgress,
        exerciseValue, exerciseTarget, exerciseProgress,
        standValue, standTarget, standProgress,
        moodValue, stressValue, hydrationValue, hydrationTarget, hydrationProgress,
        affordableValue, affordableStatus, physicalEffortValue,
        sleepHour, sleepMinute, sleepQuality,
        avgBPM, stepValue, stepTarget, distanceMeters, distanceUnit, floor,
        metabolism, mealEnergy, diet, deficit, consumedDays, mealProgress, calorieDeficitStatus.raw,
        metabolismMode, energyMode,
        stressHistory?.toList(), sleepHistory?.toList(), stepHistory?.toList(), moodHistory?.toList(),
        fromSync, updateAt, totalEnergyBurned, sleepGoalMinutes,
    )

    /**
     * fromList expects a list of at least 45 entries laid out as toList writes them, and a shorter
     * list throws IndexOutOfBoundsException. Long fields accept Int as well as Long, so an Int 5
     * becomes 5L while a Long passes through unchanged; any other type, including null, fails the
     * cast. String and Boolean fields are cast directly and throw on a mismatch. Index 34 must be
     * an Int whose ofRaw lookup is non-null, because the !! throws otherwise.
     */
    companion object {
        // Needed because the history entries at indices 37 to 40 are cast to List<Any?>?, a
        // generic type the runtime cannot check. A value that is not a list still fails the cast,
        // but the types of its elements are not checked by this cast.
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): WearableHome = WearableHome(
            energyUnit = list[0] as String,
            waterUnit = list[1] as String,
            energyValue = list[2].let { if (it is Int) it.toLong() else it as Long },
            energyTarget = list[3].let { if (it is Int) it.toLong() else it as Long },
            energyProgress = list[4].let { if (it is Int) it.toLong() else it as Long },
            exerciseValue = list[5].let { if (it is Int) it.toLong() else it as Long },
            exerciseTarget = list[6].let { if (it is Int) it.toLong() else it as Long },
            exerciseProgress = list[7].let { if (it is Int) it.toLong() else it as Long },
            standValue = list[8].let { if (it is Int) it.toLong() else it as Long },
            standTarget = list[9].let { if (it is Int) it.toLong() else it as Long },
            standProgress = list[10].let { if (it is Int) it.toLong() else it as Long },
            moodValue = list[11] as String,
            stressValue = list[12].let { if (it is Int) it.toLong() else it as Long },
            hydrationValue = list[13] as String,
            hydrationTarget = list[14] as String,
            hydrationProgress = list[15].let { if (it is Int) it.toLong() else it as Long },
            affordableValue = list[16] as String,
            affordableStatus = list[17].let { if (it is Int) it.toLong() else it as Long },
            physicalEffortValue = list[18] as String,
            sleepHour = list[19].let { if (it is Int) it.toLong() else it as Long },
            sleepMinute = list[20].let { if (it is Int) it.toLong() else it as Long },
            sleepQuality = list[21].let { if (it is Int) it.toLong() else it as Long },
            avgBPM = list[22] as String,
            stepValue = list[23] as String,
            stepTarget = list[24] as String,
            distanceMeters = list[25] as String,
            distanceUnit = list[26] as String,
            floor = list[27] as String,
            metabolism = list[28].let { if (it is Int) it.toLong() else it as Long },
            mealEnergy = list[29].let { if (it is Int) it.toLong() else it as Long },
            diet = list[30].let { if (it is Int) it.toLong() else it as Long },
            deficit = list[31].let { if (it is Int) it.toLong() else it as Long },
            consumedDays = list[32].let { if (it is Int) it.toLong() else it as Long },
            mealProgress = list[33].let { if (it is Int) it.toLong() else it as Long },
            calorieDeficitStatus = WearableMealCalorieDeficitStatus.ofRaw(list[34] as Int)!!,
            metabolismMode = list[35] as String,
            energyMode = list[36] as String,
            stressHistory = (list[37] as List<Any?>?)?.let(WearableStress::fromList),
            sleepHistory = (list[38] as List<Any?>?)?.let(WearableSleep::fromList),
            stepHistory = (list[39] as List<Any?>?)?.let(WearableStep::fromList),
            moodHistory = (list[40] as List<Any?>?)?.let(WearableMood::fromList),
            fromSync = list[41] as Boolean,
            updateAt = list[42].let { if (it is Int) it.toLong() else it as Long },
            totalEnergyBurned = list[43].let { if (it is Int) it.toLong() else it as Long },
            sleepGoalMinutes = list[44].let { if (it is Int) it.toLong() else it as Long },
        )
    }
}

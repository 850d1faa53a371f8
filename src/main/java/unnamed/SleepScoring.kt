package unnamed

import android.util.Log

/** The sleep score's parts, out of 100: time asleep against the goal 50, awake 5, REM 10, core 15, deep 20. */
object SleepScoring {
    fun log(message: String) {
        Log.d("SleepQualityCalculator", message)
    }

    /** Time asleep against the goal, 0 to 100: half the goal gives 60, 0.8 gives 80, the whole goal 100. */
    fun goalScore(sleepDuration: Long, totalDuration: Long): Int {
        val sleepPert = if (totalDuration < 0L) 0.0 else sleepDuration.toDouble() / totalDuration.toDouble()
        return when {
            sleepPert in 0.0..0.5 -> sleepPert / 0.5 * 60.0
            sleepPert in 0.5..0.8 -> (sleepPert - 0.5) / 0.3 * 20.0 + 60.0
            sleepPert in 0.8..0.9 -> (sleepPert - 0.8) / 0.1 * 10.0 + 80.0
            sleepPert in 0.9..1.0 -> (sleepPert - 0.9) / 0.1 * 10.0 + 90.0
            sleepPert >= 1 -> 100.0
            else -> 0.0
        }.toInt()
    }

    /** 10 for a REM share of 20-25 %, falling to 0 at 15 % and 35 %. */
    fun remScore(x: Double): Double = when {
        x < 0.15 -> 0.0
        x < 0.20 -> (x - 0.15) * 200.0
        x <= 0.25 -> 10.0
        x <= 0.35 -> 10.0 - (x - 0.25) * 100.0
        else -> 0.0
    }

    /** 15 for a core share of 45-55 %, 5 at the ends. */
    fun coreScore(x: Double): Double = when {
        x < 0.2 -> 5.0
        x < 0.45 -> (x - 0.2) * 40.0 + 5.0
        x <= 0.55 -> 15.0
        x <= 0.8 -> 15.0 - (x - 0.55) * 40.0
        else -> 5.0
    }

    /** 20 for a deep share of 15-25 %, 5 at the ends. */
    fun deepScore(x: Double): Double = when {
        x < 0.05 -> 5.0
        x < 0.15 -> (x - 0.05) * 150.0 + 5.0
        x <= 0.25 -> 20.0
        x <= 0.35 -> 20.0 - (x - 0.25) * 150.0
        else -> 5.0
    }

    /** The length of the union of the stage's sample intervals: [0,10], [5,15], [20,30] give 15 + 10 = 25. */
    fun totalDuration(grouped: Map<Int, List<SleepSample>>, stage: SleepStage): Long {
        val list = grouped[stage.ordinal] ?: return 0L
        if (list.isEmpty()) return 0L
        val sorted = list.sortedBy { it.startTime }
        var start = sorted.first().startTime
        var end = sorted.first().endTime
        var total = 0L
        for (i in 1 until sorted.size) {
            val sample = sorted[i]
            if (sample.startTime <= end) {
                if (sample.endTime > end) end = sample.endTime
            } else {
                total += end - start
                start = sample.startTime
                end = sample.endTime
            }
        }
        return total + (end - start)
    }
}

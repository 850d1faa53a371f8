/*
 * Builds a night's score from piecewise-linear parts. goalScore compares sleep time with the
 * total, and the three stage functions score a stage's share of the night. totalDuration measures
 * a stage's time without counting overlapping samples twice. The functions share no state; each
 * maps its inputs to one number.
 */
package unnamed

/**
 * The sleep score's parts, out of 100: time asleep against the goal 50, awake 5, REM 10, core 15, deep 20 (the
 * scoring members of AppUtils, whose other members are library leftovers), and the stage totals.
 */
object SleepScoring {
    @JvmStatic
    fun remScore(x: Double): Double {
        // This is a continuous trapezoid peaking at 10 on 0.20–0.25. It rises with slope 200
        // from 0.15 and falls with slope 100 to 0.35. For example, 0.175 gives 5 and 0.30
        // gives 5.
        return when {
            x < 0.15 -> 0.0
            x < 0.20 -> (x - 0.15) * 200.0
            x <= 0.25 -> 10.0
            x <= 0.35 -> 10.0 - (x - 0.25) * 100.0
            else -> 0.0
        }
    }

    @JvmStatic
    fun deepScore(x: Double) =
        when {
            // Deep sleep never scores below 5. It rises from 5 at 0.05 to 20 at 0.15, holds until
            // 0.25, and falls back to 5 at 0.35. For example, 0.10 gives 12.5.
            x < 0.05 -> 5.0
            x < 0.15 -> (x - 0.05) * 150.0 + 5.0
            x <= 0.25 -> 20.0
            x <= 0.35 -> 20.0 - (x - 0.25) * 150.0
            else -> 5.0
        }


    @JvmStatic
    fun coreScore(x: Double) = when {
        // Core scores 5 outside 0.2 to 0.8 and peaks at 15 from 0.45 to 0.55. Both slopes are 40,
        // so 0.3 gives 9.
        x < 0.2 -> 5.0
        x < 0.45 -> (x - 0.2) * 40.0 + 5.0
        x <= 0.55 -> 15.0
        x <= 0.8 -> 15.0 - (x - 0.55) * 40.0
        else -> 5.0
    }

    @JvmStatic
    fun goalScore(sleepDuration: Long, totalDuration: Long): Int {
        // A zero total gives Infinity when sleepDuration > 0, which scores 100. With zero
        // sleep it gives NaN, which matches no range and scores 0. A negative total, or a
        // negative sleepDuration with a positive total, also ends up at 0.
        val sleepPert = if (totalDuration < 0L) 0.0 else sleepDuration.toDouble() / totalDuration.toDouble()
        // Ranges share endpoints, and the first match wins. Adjacent pieces agree at each
        // boundary, so the curve is continuous from 0 to 100. Examples: 0.65 gives 70, and
        // 0.85 gives 85.
        val sleepScore = when {
            sleepPert in 0.0..0.5 -> {
                sleepPert / 0.5 * 60.0
            }

            sleepPert in 0.5..0.8 -> {
                (sleepPert - 0.5) / 0.30000000000000004 * 20.0 + 60.0
            }

            sleepPert in 0.8..0.9 -> {
                (sleepPert - 0.8) / 0.09999999999999998 * 10.0 + 80.0
            }

            sleepPert in 0.9..1.0 -> {
                (sleepPert - 0.9) / 0.09999999999999998 * 10.0 + 90.0
            }

            // Reached only for shares above 1. A share of exactly 1 is caught by the previous
            // range, which also yields 100.
            sleepPert >= 1 -> {
                100.0
            }

            else -> 0.0
        }
        // Logs the raw share and the unrounded score to six decimals, before truncation.
        log("_calculateSleepQualityWithDuration sleepPert: ${"%.6f".format(sleepPert)}, sleepScore: ${"%.6f".format(sleepScore)}")

        // toInt truncates toward zero, so 84.99 reports 84.
        return sleepScore.toInt()
    }

    @JvmStatic
    fun log(message: String) {
        android.util.Log.d("SleepQualityCalculator", message)
    }

    /** The length of the union of the stage's sample intervals: [0,10], [5,15], [20,30] give 15 + 10 = 25. */
    fun totalDuration(grouped: Map<Int, List<SleepSample>>, stage: SleepStage): Long {
        // Groups are keyed by stage ordinal, so the map must be built with SleepStage's order.
        val list = grouped[stage.ordinal] ?: return 0L
        if (list.isEmpty()) return 0L
        val sorted = list.sortedBy { it.startTime }
        var start = sorted.first().startTime
        var end = sorted.first().endTime
        var total = 0L
        for (i in 1 until sorted.size) {
            val sample = sorted[i]
            // A sample that starts exactly at the current end also merges, extending the run
            // rather than opening a new one.
            if (sample.startTime <= end) {
                if (sample.endTime > end) end = sample.endTime
            } else {
                total += end - start
                start = sample.startTime
                end = sample.endTime
            }
        }
        // The last run is added after the loop, so a single sample returns just its own length.
        return total + (end - start)
    }
}

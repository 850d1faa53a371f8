/*
 * Defines the shapes of a night's sleep data. These are a stage enum whose ordinals key samples by
 * stage, per-group stage totals, the night summary the widget helper reads, score parts, and a
 * time range. A factory also creates the sample source.
 */
package unnamed

import android.content.Context

/** Sleep stages in the order of the stage numbers the sleep samples carry (0 in bed ... 5 REM). */
enum class SleepStage { inBed, asleep, awake, core, deep, rem }

/** Time per stage (ms); unspecified is sleep without a stage. */
data class StageTotals(
    val inBed: Long,
    val awake: Long,
    val deep: Long,
    val core: Long,
    val rem: Long,
    val unspecified: Long,
)

/** Samples no more than an hour apart, and their stage totals. */
data class StageGroup(val samples: List<SleepSample>, val totals: StageTotals)

/** Last night's sleep: its end, its sample groups, the time asleep and the score. */
data class SleepSummary(
    val date: Long,
    val groups: List<StageGroup>,
    val sleepTimeMillis: Long,
    val sleepScore: Int?,
)

data class SleepScore(
    val quality: Int,
    val percDeep: Double,
    val percCore: Double,
    val percREM: Double,
    val percAwake: Double,
)

data class TimeRange(val start: Long, val end: Long)

/** Where the sleep widget reads samples from: the vendor databases behind SleepSampleRepository. */
class SleepDataSource(context: Context) {
    /**
     * The repository is built on first access, not when the source is created.
     */
    val sleepSampleRepository: Lazy<SleepSampleRepository?> = lazy { SleepSampleRepository(context) }

    companion object {
        fun create(context: Context): SleepDataSource = SleepDataSource(context)
    }
}

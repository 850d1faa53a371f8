/*
 * Builds a sleep summary and score for the window between yesterday's and today's bedtime.
 * loadSummary reads the settings and the goal, then asks fetchSamples for samples from the vendor
 * database named in preferences. It splits them into staged and in-bed sets, chains them into
 * groups broken at gaps over an hour, and sums each group's per-stage totals from summarizeStages.
 * The summed totals choose one of three scoring paths, and a score of 0 or less gives null instead
 * of a summary.
 */
package unnamed

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import com.weltatix.otterlife.app_widget.sleep.SleepSettings
import com.weltatix.otterlife.db.GoogleDatabase
import com.weltatix.otterlife.db.HuaweiDatabase
import com.weltatix.otterlife.db.NoWearableHealthVendorDatabase
import com.weltatix.otterlife.db.NoWearableHealthVendorDatabase_Impl
import com.weltatix.otterlife.db.XiaomiDatabase
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class SleepSampleRepository(val context: Context) {

    companion object {
        @JvmStatic
        fun summarizeStages(list: ArrayList<SleepSample>): StageTotals {
            val grouped: LinkedHashMap<Int, ArrayList<SleepSample>> = LinkedHashMap()
            for (sample in list) {
                val stage = sample.stage
                // A bucket is made the first time its stage appears and is reused for every later
                // sample of that stage.
                val bucket = grouped[stage] ?: ArrayList<SleepSample>().also { grouped[stage] = it }
                bucket.add(sample)
            }
            return StageTotals(
                inBed = SleepScoring.totalDuration(grouped, SleepStage.inBed),
                awake = SleepScoring.totalDuration(grouped, SleepStage.awake),
                deep = SleepScoring.totalDuration(grouped, SleepStage.deep),
                core = SleepScoring.totalDuration(grouped, SleepStage.core),
                rem = SleepScoring.totalDuration(grouped, SleepStage.rem),
                unspecified = SleepScoring.totalDuration(grouped, SleepStage.asleep),
            )
        }
    }

    suspend fun loadSummary(): SleepSummary? {
        val tag = "SleepSampleRepository"
        val ONE_HOUR_MS = 60 * 60 * 1000L

        // Load sleep settings, falling back to the defaults
        val settings = try {
            // A missing or empty stored string and any parse exception both lead to the default
            // SleepSettings(0L, null) below.
            val str = PreferencesStore.preferences(context).getString("flutter.sleep_setting", null)
            if (str.isNullOrEmpty()) {
                null
            } else {
                GsonProvider.gson.fromJson(str, SleepSettings::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: SleepSettings(0L, null)
        Log.d(tag, "sleepSettings: $settings")

        // Calculate sleep range: from bedtime of the previous day to bedtime of the current day
        val currentTimeMillis = System.currentTimeMillis()
        val bedtime = settings.bedtime
        val zone = ZoneId.systemDefault()
        // bedtime is read as microseconds past midnight. With 0 the window runs from yesterday's
        // local midnight to today's; with 22 hours it runs from 22:00 yesterday to 22:00 today.
        val bedtimeMillis = TimeUnit.MICROSECONDS.toMillis(bedtime)
        val time: ZonedDateTime = Instant.ofEpochMilli(currentTimeMillis).atZone(zone)
        val dayStart = time.truncatedTo(ChronoUnit.DAYS).toInstant()
        val rangeEnd = dayStart.toEpochMilli() + bedtimeMillis
        val rangeStart = dayStart.minus(1L, ChronoUnit.DAYS).toEpochMilli() + bedtimeMillis
        val sleepRange = TimeRange(rangeStart, rangeEnd)
        Log.d(tag, "range: ${Date(rangeStart)} - ${Date(sleepRange.end)}")

        // Fetch samples
        val samplesRaw = fetchSamples(rangeStart, sleepRange.end)
        Log.d(tag, "samples: $samplesRaw")

        // No samples gives a summary with no groups, zero sleep time and a null score, while a
        // scored night with quality 0 or less returns null.
        if (samplesRaw.isEmpty()) {
            return SleepSummary(
                date = sleepRange.end,
                groups = emptyList(),
                sleepTimeMillis = 0L,
                sleepScore = null
            )
        }

        // Separate staged sleep samples from in-bed samples
        val sleepSamples = ArrayList<SleepSample>()
        val inBedSamples = ArrayList<SleepSample>()
        for (sample in samplesRaw) {
            when (sample.stage) {
                // Stages 1 to 5 count as staged sleep and 0 as in bed; any other stage value is
                // dropped.
                2, 4, 5, 3, 1 -> sleepSamples.add(sample)
                0 -> inBedSamples.add(sample)
                // else skip
            }
        }
        // In-bed samples are used only when no staged sample exists, so a night that has both is
        // grouped from staged samples alone.
        val relevantSleepSamples = sleepSamples.ifEmpty { inBedSamples }

        // Group samples separated by at most one hour
        val groups: List<StageGroup> = if (relevantSleepSamples.isNotEmpty()) {
            val result = ArrayList<StageGroup>()
            // Samples are chained in the order fetchSamples returned them, each start compared
            // with the end of the group's latest sample. If a group ends at 01:00, a sample
            // starting at 01:45 joins it and one starting at 02:30 opens a new group; an overlap
            // gives a negative gap, which also joins.
            val currentGroup = arrayListOf(relevantSleepSamples.first())
            // Start from index 1 to skip first element
            for (i in 1 until relevantSleepSamples.size) {
                val sample = relevantSleepSamples[i]
                val last = currentGroup.last()
                if (sample.startTime - last.endTime <= ONE_HOUR_MS) {
                    currentGroup.add(sample)
                } else {
                    // currentGroup is cleared and reused right after, so the stored group takes
                    // a copy of it.
                    result.add(StageGroup(
                        samples = ArrayList(currentGroup),
                        totals = summarizeStages(currentGroup)
                    ))
                    currentGroup.clear()
                    currentGroup.add(sample)
                }
            }
            if (currentGroup.isNotEmpty()) {
                result.add(StageGroup(samples = currentGroup, totals = summarizeStages(currentGroup)))
            }
            result
        } else {
            emptyList()
        }

        // Sleep score calculation
        val sleepScore: SleepScore
        // sleep_goal is read as hours, as Dart's setSleepGoal saves it, default 0: 8 gives
        // 28_800_000 ms. A goal of 0 makes sleepPert infinite or NaN, which scores 50.
        val goalMillis = TimeUnit.HOURS.toMillis((MmkvPrefs.get(0L, "sleep_goal") as Number).toLong())
        // goal is in seconds and is only logged; the scoring uses goalMillis.
        val goal = goalMillis / 1000L
        Log.d(tag, "goal: ${goal / 60 / 60} hours")

        val totals = ArrayList<StageTotals>(groups.size)
        for (group in groups) {
            totals.add(group.totals)
        }
        var inBedMs = 0L; for (t in totals) inBedMs += t.inBed
        var awakeMs = 0L; for (t in totals) awakeMs += t.awake
        var deepMs = 0L; for (t in totals) deepMs += t.deep
        var coreMs = 0L; for (t in totals) coreMs += t.core
        var remMs = 0L; for (t in totals) remMs += t.rem
        var stagelessMs = 0L; for (t in totals) stagelessMs += t.unspecified

        SleepScoring.log("deep: ${deepMs / 1000L}")
        SleepScoring.log("core: ${coreMs / 1000L}")
        SleepScoring.log("rem: ${remMs / 1000L}")
        SleepScoring.log("unspecified: ${stagelessMs / 1000L}")
        SleepScoring.log("awake: ${awakeMs / 1000L}")
        SleepScoring.log("inBed: ${inBedMs / 1000L}")
        SleepScoring.log("goal: $goal")

        // Awake time is part of sleepTimeMs, the denominator of every percentage, but not of
        // asleepMs.
        val asleepMs = deepMs + coreMs + remMs
        val sleepTimeMs = asleepMs + awakeMs
        val sleepParts = listOf(deepMs, coreMs, remMs, awakeMs)
        // True when deep, core, REM or awake is over 90% of sleepTimeMs: 7h deep with 0.5h awake
        // gives 0.93. With sleepTimeMs 0 each ratio is NaN and the test is false.
        val hasDominantSegment = sleepParts.any { (it as Number).toLong().toDouble() / sleepTimeMs > 0.9 }

        // Only stageless sleep is scored against the goal here. Staged sleep with no dominant part
        // gets the full breakdown, and anything else, such as a dominant part, is scored from
        // in-bed time. The first and last paths set all percentages to 0.
        if (asleepMs == 0L && stagelessMs > 0L) {
            sleepScore = SleepScore(SleepScoring.goalScore(stagelessMs, goalMillis), 0.0, 0.0, 0.0, 0.0)
        } else if (sleepTimeMs > 0L && !hasDominantSegment) {
            // Stageless time is added to staged sleep for the goal ratio. The pieces meet at 10
            // (ratio 0.5), 40 (0.9) and 50 (1.0): 7h against an 8h goal gives 0.875, scoring 10 +
            // 0.375 × 75 = 38.125.
            val sleepPert = (asleepMs + stagelessMs).toDouble() / goalMillis
            val sleepScoreVal = when {
                sleepPert < 0.5 -> sleepPert * 20.0
                sleepPert < 0.9 -> 10.0 + (sleepPert - 0.5) * 75.0
                sleepPert < 1.0 -> 40.0 + (sleepPert - 0.9) * 100.0
                else -> 50.0
            }
            val percAwake = awakeMs.toDouble() / sleepTimeMs
            val percREM = remMs.toDouble() / sleepTimeMs
            val percCore = coreMs.toDouble() / sleepTimeMs
            val percDeep = deepMs.toDouble() / sleepTimeMs
            // An awake share up to 5% earns the full 5 points, falling linearly to 0 at 15%: 10%
            // awake gives 5 − 0.05 × 50 = 2.5.
            val scoreAwake = if (percAwake <= 0.05) 5.0 else if (percAwake < 0.15) 5.0 - (percAwake - 0.05) * 50.0 else 0.0
            // quality adds the duration score (at most 50), the awake score (at most 5) and
            // SleepScoring's REM, core and deep scores.
            val scoreOthers = sleepScoreVal + scoreAwake + SleepScoring.remScore(percREM) + SleepScoring.coreScore(percCore) + SleepScoring.deepScore(percDeep)
            SleepScoring.log("sleepPert: ${"%.6f".format(sleepPert)}, sleepScore: ${"%.6f".format(sleepScoreVal)}")
            SleepScoring.log("quality: ${"%.6f".format(scoreOthers)}")
            SleepScoring.log("sleepTime: ${"%.6f".format(sleepTimeMs.toDouble() / 1000.0)}")
            sleepScore = SleepScore(
                quality = scoreOthers.roundToInt(),
                percDeep = percDeep,
                percCore = percCore,
                percREM = percREM,
                percAwake = percAwake
            )
            // Log percentages
            val percAwakeStr = "%.3f".format(percAwake)
            val percREMStr = "%.3f".format(percREM)
            val percCoreStr = "%.3f".format(percCore)
            val percDeepStr = "%.3f".format(percDeep)
            SleepScoring.log("Perc awake: $percAwakeStr, rem: $percREMStr, core: $percCoreStr, deep: $percDeepStr")
            val scoreAwakeF = "%.3f".format(scoreAwake)
            val scoreRemF = "%.3f".format(SleepScoring.remScore(percREM))
            val scoreCoreF = "%.3f".format(SleepScoring.coreScore(percCore))
            val scoreDeepF = "%.3f".format(SleepScoring.deepScore(percDeep))
            SleepScoring.log("Score awake: $scoreAwakeF, rem: $scoreRemF, core: $scoreCoreF, deep: $scoreDeepF")
        } else {
            sleepScore = SleepScore(SleepScoring.goalScore(inBedMs, goalMillis), 0.0, 0.0, 0.0, 0.0)
        }

        // Compute actual sleep time from groups
        var actualSleepMs = 0L
        // Per group, reported sleep is staged plus unspecified time, or in-bed time when that sum
        // is 0; awake time is never added. A group of 6h core and 1h awake adds 6h.
        for (group in groups) {
            val t = group.totals
            val stageSum = t.deep + t.core + t.rem + t.unspecified
            actualSleepMs += if (stageSum > 0L) stageSum else t.inBed
        }

        return if (sleepScore.quality <= 0) {
            null
        } else {
            SleepSummary(
                date = sleepRange.end,
                groups = groups,
                sleepTimeMillis = actualSleepMs,
                sleepScore = sleepScore.quality
            )
        }
    }

    /**
     * Picks the database from the stored active_health_vendor string. A missing or unknown value
     * uses the no-wearable database, and a null database, DAO or result gives an empty list.
     */
    suspend fun fetchSamples(startMs: Long, endMs: Long): List<SleepSample> {
        val tag = "SleepSampleRepository"
        val preferences = PreferencesStore.preferences(context)
        val activeHealthVendor = preferences.getString("flutter.active_health_vendor", "noWearable") ?: "noWearable"
        Log.d(tag, "activeHealthVendor: $activeHealthVendor")

        return when (activeHealthVendor) {
            "huawei" -> {
                val db = HuaweiDatabase.getInstance(context)
                db?.getSecondaryDao()?.getSamples(startMs, endMs) ?: emptyList()
            }
            "healthConnect" -> {
                val db = GoogleDatabase.getInstance(context)
                db?.getSecondaryDao()?.getSamples(startMs, endMs) ?: emptyList()
            }
            "xiaomi" -> {
                val db = XiaomiDatabase.getInstance(context)
                val queries = db?.getPrimaryDao() ?: return emptyList()
                val records = queries.loadSamples(startMs, endMs) ?: return emptyList()
                // Each Xiaomi record becomes a stage-0 sample with a fixed duration value of
                // 60000, so loadSummary puts all of them with the in-bed samples.
                records.map { record ->
                    SleepSample(record.id, 60000, 0, record.dateStart, record.dateEnd, record.source, null)
                }
            }
            else -> {
                val db = NoWearableHealthVendorDatabase.getInstance(context)
                val queries = db?.getPrimaryDao() ?: return emptyList()

                // Only dateStart is filtered, half-open as [startMs, endMs): a sample starting
                // before the range is left out even if it runs into it. NoWearableDatabaseHolder.getSamples runs
                // "SELECT * FROM NoWearableSleepSampleEntity WHERE dateStart >= ? AND dateStart < ?"
                val entities: List<NoWearableSleepSampleEntity>? = queries.getSamples(startMs, endMs)
                if (entities == null) {
                    emptyList()
                } else {
                    entities.map { entity ->
                        SleepSample(
                            entity.id,
                            entity.duration.toInt(),
                            entity.stage,
                            entity.startTime,
                            entity.endTime,
                            entity.source,
                            null
                        )
                    }
                }
            }
        }
    }
}

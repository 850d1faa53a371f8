/*
 * Converts band samples, in order, into the objects sent over the channel. The kind decides
 * whether the minute is sleep, the level picks the stage, and the three sleep counters follow from
 * that stage. Every element must be an ActivitySample, or the cast throws.
 */
package unnamed

/**
 * The band's minute samples (ActivitySample, from ActivityFetcher) as Dart receives them. A
 * sample of kind 120 is sleep: level 1 is core, 2 deep and 3 REM sleep, and the sleep minute
 * counts (sleep, deepSleep, remSleep) are 1 or 0 for that minute.
 */
fun toSleepSessions(samples: List<*>): ArrayList<MiBandActivitySample> {
    val result = ArrayList<MiBandActivitySample>(samples.size)
    for (sample in samples) {
        sample as ActivitySample
        val sleepType = when {
            // A sample of another kind is NONE whatever its level. A sleep sample with level 1 or
            // any unlisted level counts as core.
            sample.kind != 120 -> SleepType.NONE
            sample.level == 2 -> SleepType.DEEP_SLEEP
            sample.level == 3 -> SleepType.REM_SLEEP
            else -> SleepType.CORE_SLEEP
        }
        result.add(
            MiBandActivitySample(
                sample.kind.toLong(),
                sample.intensity.toLong(),
                sample.steps.toLong(),
                sample.heartRate.toLong(),
                if (sleepType != SleepType.NONE) 1L else 0L,
                if (sleepType == SleepType.DEEP_SLEEP) 1L else 0L,
                if (sleepType == SleepType.REM_SLEEP) 1L else 0L,
                sample.timestampInMillis,
                sleepType
            )
        )
    }
    return result
}

package unnamed

/** Steps counted between startTime and endTime (epoch ms), as StepStatsQuery returns them. */
data class StepSample(val steps: Int, val startTime: Long, val endTime: Long)

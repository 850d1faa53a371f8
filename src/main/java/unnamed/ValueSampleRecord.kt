package unnamed

/** One energy value of a day, as EnergySampleRepository returns it. */
data class ValueSampleRecord(
    val id: Int?,
    val value: Double,
    val dateStart: Long,
    val dateEnd: Long,
    val source: String,
)

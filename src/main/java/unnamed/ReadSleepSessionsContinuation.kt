package unnamed

import android.util.Log
import java.time.Instant

suspend fun ReadSleepSessionsContinuation(
    packageNames: List<String>?,
    startTime: Long,
    value: Long,
    obj: ContextWrapper,
): List<Any?> {
    // When packageNames is null, dataOrigins is an empty set.
    val dataOrigins = buildSet {
        if (packageNames != null) {
            packageNames.forEach { add(PackagePermission(it)) }
        }
    }
    val mapper: RecordMapper<SleepSessionRecord> = CaloriesMapper::sleepSessionRecord
    val instant = Instant.ofEpochMilli(startTime)
    val endInstant = Instant.ofEpochMilli(value)
    val results = ArrayList<Any?>()
    var pageToken: String? = null
    var i = 0
    // Requests pages until the returned token is null or empty, appending each page's records in
    // order.
    do {
        i++
        val logMessagePrefix = if (pageToken == null) {
            "<null>"
        } else if (pageToken.isEmpty()) {
            "<empty>"
        } else {
            pageToken
        }
        val builder = HashCombiner.buildPrefix(
            i,
            "[",
            "] read ",
            SleepSessionRecord::class.java.simpleName,
            " between ",
        )
        LogHelper.appendRange(builder, instant, " and ", endInstant, ", with pageToken: ")
        LogHelper.logRange(
            builder,
            logMessagePrefix,
            "HealthConnectPlugin",
            instant,
            endInstant,
        )
        // If start is not before end, such as startTime == value, this throws before any read.
        if (instant.isBefore(endInstant)) {
            val timeRangeFilter = TimeRangeFilter(instant, endInstant)
            val request: HealthReadRequest<SleepSessionRecord> =
                HealthReadRequest(
                    SleepSessionRecord::class,
                    timeRangeFilter,
                    dataOrigins,
                    pageToken,
                )
            val response = obj.client.readRecords(request)
            val records = response.records
            val mapped = ArrayList<Any?>(CollectionUtils2.capacityFor(records))
            val iterator = records.iterator()
            while (iterator.hasNext()) {
                LogHelper.collect(iterator, mapper, mapped)
            }

            // The token is saved only after this page's records are added, so a failure during a
            // read leaves results without a partial page.
            val nextPageToken = response.pageToken
            results.addAll(mapped)
            pageToken = nextPageToken
        } else {
            throw IllegalArgumentException("end time needs be after start time")
        }
    } while (pageToken != null && pageToken.isNotEmpty())
    Log.d(
        "HealthConnectPlugin",
        LogHelper.describe(
            HashCombiner.buildPrefix(
                results.size,
                "read ",
                " ",
                SleepSessionRecord::class.java.simpleName,
                " between ",
            ),
            " and ",
            " finally",
            instant,
            endInstant,
        )
    )
    return CollectionUtils2.toResult(CollectionUtils.toList(results))
}

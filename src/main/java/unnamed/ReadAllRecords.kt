package unnamed

import android.util.Log
import androidx.health.connect.client.records.StepsRecord
import java.time.Instant

/**
 * This method reads all data for a specific data type and time range from the Health Connect data store.
 */
suspend fun ContextWrapper.readAllRecords(
    startEpochMilliseconds: Long,
    endEpochMilliseconds: Long
): List<HCQuantityData> {

    val pageToken: String? = null
    val accumulator: Set<Any> = emptySet()
    val transform = CaloriesMapper::stepsRecord

    val startTime = Instant.ofEpochMilli(startEpochMilliseconds)
    val endTime = Instant.ofEpochMilli(endEpochMilliseconds)

    val mappedRecords = ArrayList<HCQuantityData>()
    // A null token requests the first page; each later pass sends the token the previous response
    // returned.
    var token = pageToken
    var page = 0

    do {
        page++
        val tokenLabel = when {
            token == null -> "<null>"
            token.isEmpty() -> "<empty>"
            else -> token
        }

        val startLabel = startTime

        val logBuilder = StringBuilderHelper.format(
            page,
            "[",
            "] read ",
            StepsRecord::class.java.simpleName,
            " between "
        )

        LogHelper.appendRange(logBuilder, startLabel, " and ", endTime, ", with pageToken: ")
        LogHelper.appendPageLog(logBuilder, tokenLabel, "HealthConnectPlugin", startTime, endTime)

        // Checked before each read, so equal or reversed times throw before any request is sent;
        // the range never changes between pages.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }

        val request = HealthReadRequest(
            StepsRecord::class,
            TimeRangeFilter(startTime, endTime),
            accumulator,
            token
        )

        val response = this.client.read(request)
        val convertedPage = ArrayList<HCQuantityData>(
            CollectionUtils2.sizeOf(response.records)
        )

        // Each call takes the next record from the iterator and adds its converted form
        val iterator = response.records.iterator()
        while (iterator.hasNext()) {
            LogHelper.convertNext(iterator, transform, convertedPage)
        }

        // A null or empty token ends the loop, so a single page with no token makes exactly one
        // read.
        token = response.pageToken
        mappedRecords.addAll(convertedPage)
    } while (!token.isNullOrEmpty())

    val summary = StringBuilderHelper.format(
        mappedRecords.size,
        "read ",
        " ",
        StepsRecord::class.java.simpleName,
        " between "
    )
    val logLine = LogHelper.formatFinal(
        summary,
        " and ",
        " finally",
        startTime,
        endTime
    )
    Log.d("HealthConnectPlugin", logLine)

    // Callers get a read-only list of all pages, in page order.
    return CollectionUtils.toUnmodifiableList(mappedRecords)
}

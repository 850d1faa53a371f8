/*
 * Reads Health Connect sleep sessions for a time window, one page at a time, and returns them all
 * as a single list. Each page is mapped through CaloriesMapper before it is added.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

suspend fun ReadSleepSessionsContinuation(
    packageNames: List<String>?,
    startTime: Long,
    value: Long,
    obj: HealthConnectHolder,
): List<Any?> {
    // If packageNames is null, the set of data origins is left empty.
    val dataOrigins = buildSet {
        if (packageNames != null) {
            packageNames.forEach { add(DataOrigin(it)) }
        }
    }
    val mapper = CaloriesMapper::sleepSessionRecord
    val instant = Instant.ofEpochMilli(startTime)
    val endInstant = Instant.ofEpochMilli(value)
    val results = ArrayList<Any?>()
    var pageToken: String? = null
    // The counter only numbers the debug log lines.
    var i = 0
    do {
        i++
        val logMessagePrefix = if (pageToken == null) {
            "<null>"
        } else if (pageToken.isEmpty()) {
            "<empty>"
        } else {
            pageToken
        }
        Log.d("HealthConnectPlugin", "[$i] read ${SleepSessionRecord::class.java.simpleName} between $instant and $endInstant, with pageToken: $logMessagePrefix")
        // The start and end never change between loops, so an empty or reversed window throws on
        // the first pass before any read. For example, start equal to end throws.
        if (instant.isBefore(endInstant)) {
            val timeRangeFilter = TimeRangeFilter.between(instant, endInstant)
            val request =
                ReadRecordsRequest(
                    SleepSessionRecord::class,
                    timeRangeFilter,
                    dataOrigins,
                    pageToken = pageToken,
                )
            val response = obj.client.readRecords(request)
            val records = response.records
            val mapped = records.map(mapper)

            val nextPageToken = response.pageToken
            results.addAll(mapped)
            // Paging ends when the token is either null or empty. Any other token asks for the
            // next page.
            pageToken = nextPageToken
        } else {
            throw IllegalArgumentException("end time needs be after start time")
        }
    } while (pageToken != null && pageToken.isNotEmpty())
    Log.d(
        "HealthConnectPlugin",
        "read ${results.size} ${SleepSessionRecord::class.java.simpleName} between $instant and $endInstant finally"
    )
    // Returns a read-only copy, so callers cannot change the list that was built up.
    return results.toList()
}

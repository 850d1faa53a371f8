/*
 * Reads every ActiveCaloriesBurnedRecord in an epoch-millisecond range from Health Connect and
 * maps each record through CaloriesMapper into one list. It follows page tokens from response to
 * response until none is returned. Every page request is logged, and so is the final count.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

private const val TAG = "HealthConnectPlugin"

suspend fun HealthConnectHolder.readPagedRecords(
    startMillis: Long, endMillis: Long
): List<Any?> {
    val convert = CaloriesMapper::activeCaloriesBurnedRecord
    val startTime = Instant.ofEpochMilli(startMillis)
    val endTime = Instant.ofEpochMilli(endMillis)
    val records = mutableListOf<Any?>()
    // An empty origin set applies no data-origin filter.
    val dataOrigins = emptySet<Nothing>()
    var iterations = 0
    var pageToken: String? = null
    do {
        iterations++
        val pageTokenDisplay = when {
            pageToken == null -> "<null>"
            pageToken.isEmpty() -> "<empty>"
            else -> pageToken
        }
        Log.d(TAG, buildString {
            append("[").append(iterations).append("] read ")
            append(ActiveCaloriesBurnedRecord::class.java.simpleName).append(" between ").append(startTime)
            append(" and ").append(endTime)
            append(", with pageToken: ").append(pageTokenDisplay)
        })
        // The check runs on every pass, but both bounds are fixed, so only the first pass can fail
        // it. Equal bounds also fail, for example 1000 to 1000.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }
        // Request the next page; an empty or missing page token ends the loop
        val response = client.readRecords(ReadRecordsRequest(
            ActiveCaloriesBurnedRecord::class, TimeRangeFilter.between(startTime, endTime), dataOrigins, pageToken = pageToken
        ))
        records.addAll(response.records.map(convert))
        // A null or empty token marks the last page. Any other value is sent with the next
        // request.
        pageToken = response.pageToken
    } while (pageToken != null && pageToken.isNotEmpty())
    Log.d(TAG, buildString {
        append("read ").append(records.size).append(" ").append(ActiveCaloriesBurnedRecord::class.java.simpleName)
        append(" between ").append(startTime).append(" and ").append(endTime).append(" finally")
    })
    // Returns a new read-only List rather than the mutable accumulator.
    return records.toList()
}

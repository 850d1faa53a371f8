/*
 * Reads Health Connect distance records for a time window page by page through the holder's
 * client. Each record is converted with CaloriesMapper.distanceRecord and collected into one list.
 * Each response's page token drives the next request until the token comes back null or empty.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import java.time.Instant

private const val TAG = "HealthConnectPlugin"

// Reads all distance records in the range, following page tokens until the last page.
suspend fun HealthConnectHolder.readDistanceRecords(
    startMillis: Long,
    endMillis: Long
): List<HCQuantityData> {
    val convert = CaloriesMapper::distanceRecord
    val startTime = Instant.ofEpochMilli(startMillis)
    val endTime = Instant.ofEpochMilli(endMillis)
    val result = mutableListOf<HCQuantityData>()
    var pageToken: String? = null
    var pageCount = 0
    do {
        ++pageCount
        val pageTokenStr = pageToken ?: "<null>"
        // The log line distinguishes a missing token from an empty one.
        val pageTokenDisplay = if (pageTokenStr.isEmpty()) "<empty>" else pageTokenStr
        Log.i(
            TAG,
            "[$pageCount] read ${DistanceRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: $pageTokenDisplay"
        )
        // Checked before every request, so an end time that is not after the start throws
        // IllegalArgumentException before the first read.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }
        val request = ReadRecordsRequest(
            DistanceRecord::class,
            TimeRangeFilter.between(startTime, endTime),
            emptySet(),
            pageToken = pageToken
        )
        val response = client.readRecords(request)
        val otterRecords = response.records.map(convert)
        pageToken = response.pageToken
        result.addAll(otterRecords)
    } while (pageToken != null && pageToken.isNotEmpty())
    Log.d(TAG, "read ${result.size} ${DistanceRecord::class.java.simpleName} between $startTime and $endTime finally")
    // Returns a read-only copy of the collected records.
    return result.toList()
}

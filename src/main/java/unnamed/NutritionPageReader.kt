/*
 * Reads every Health Connect nutrition record in a time range page by page, mapping each through
 * CaloriesMapper and collecting them into one list.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCNutritionData
import java.time.Instant

suspend fun HealthConnectHolder.readNutritionRecords(startEpochMillis: Long, endEpochMillis: Long): List<HCNutritionData> {
    var pageToken: String? = null
    val records: MutableList<HCNutritionData> = mutableListOf()
    var retryCount = 0

    val startTime = Instant.ofEpochMilli(startEpochMillis)
    val endTime = Instant.ofEpochMilli(endEpochMillis)

    do {
        // Counts page requests from 1; it only labels the log line and never limits the loop.
        retryCount++
        Log.d(
            "HealthConnectPlugin",
            "[${retryCount}] read ${NutritionRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${
                when {
                    pageToken == null -> "<null>"
                    pageToken.isEmpty() -> "<empty>"
                    else -> pageToken
                }
            }"
        )
        // Equal times fail too: start 1000 and end 1000 throw IllegalArgumentException before any
        // request.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }
        val request = ReadRecordsRequest(
            NutritionRecord::class,
            TimeRangeFilter.between(
                startTime,
                endTime,
            ),
            emptySet(),
            pageToken = pageToken
        )
        val response = client.readRecords(request)
        records.addAll(response.records.map(CaloriesMapper::fromNutritionRecord))
        pageToken = response.pageToken
    } while (!response.pageToken.isNullOrEmpty())

    Log.d(
        "HealthConnectPlugin",
        "read ${records.size} ${NutritionRecord::class.java.simpleName} between $startTime and $endTime finally"
    )

    // toList returns a separate read-only copy of the accumulated records.
    return records.toList()
}

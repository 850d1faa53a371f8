/*
 * Pages through Health Connect weight records in a time range. Each pass logs the page number and
 * token, sends one ReadRecordsRequest with the previous page's token and appends the mapped
 * records. The loop ends when the response token is null or empty.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import java.time.Instant

/**
 * Reads every WeightRecord between startMillis and endMillis, one page per request, and maps each
 * one with CaloriesMapper.fromWeightRecord.
 */
suspend fun HealthConnectHolder.readWeightRecords(
    startMillis: Long,
    endMillis: Long
): List<HCQuantityData> {
    val mapper = CaloriesMapper::fromWeightRecord
    val startInstant = Instant.ofEpochMilli(startMillis)
    val endInstant = Instant.ofEpochMilli(endMillis)
    val results = mutableListOf<HCQuantityData>()
    var pageToken: String? = null
    var pageIndex = 0

    // Keep reading pages until no further page token is returned
    do {
        pageIndex++
        val tokenString = when {
            pageToken == null -> "<null>"
            pageToken.isEmpty() -> "<empty>"
            else -> pageToken
        }
        "[$pageIndex] read ${WeightRecord::class.java.simpleName} between $startInstant and $endInstant, with pageToken: $tokenString"
            .let { Log.d("HealthConnectPlugin", it) }

        // Checked inside the loop, so a start at or after the end throws IllegalArgumentException
        // on the first pass, before any read. For example, start 1000 and end 1000 fails because
        // isBefore is strict.
        require(startInstant.isBefore(endInstant)) { "end time needs be after start time" }
        val readRequest = ReadRecordsRequest(
            WeightRecord::class,
            TimeRangeFilter.between(startInstant, endInstant),
            emptySet(),
            pageToken = pageToken
        )
        val response = client.readRecords(readRequest)
        results.addAll(response.records.map { mapper(it) })
        pageToken = response.pageToken
    } while (!pageToken.isNullOrEmpty())

    Log.d(
        "HealthConnectPlugin",
        "read ${results.size} ${WeightRecord::class.java.simpleName} between $startInstant and $endInstant finally"
    )
    // Returns a copy, so the caller does not share the mutable list built above.
    return results.toList()
}

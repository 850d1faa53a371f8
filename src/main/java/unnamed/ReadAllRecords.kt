/*
 * Collects every StepsRecord in a millisecond time range from the holder's Health Connect client,
 * converting each record with CaloriesMapper::stepsRecord. Each loop pass reads one page and
 * passes the previous response's page token to the next request, logging progress per page and the
 * total at the end.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import java.time.Instant

/**
 * This method reads all data for a specific data type and time range from the Health Connect data store.
 */
suspend fun HealthConnectHolder.readAllRecords(
    startEpochMilliseconds: Long,
    endEpochMilliseconds: Long
): List<HCQuantityData> {

    val pageToken: String? = null
    // An empty data-origin filter applies no origin restriction, so records from every app are
    // read.
    val accumulator: Set<DataOrigin> = emptySet()
    val transform = CaloriesMapper::stepsRecord

    val startTime = Instant.ofEpochMilli(startEpochMilliseconds)
    val endTime = Instant.ofEpochMilli(endEpochMilliseconds)

    val mappedRecords = ArrayList<HCQuantityData>()
    var token = pageToken
    var page = 0

    do {
        page++
        val tokenLabel = when {
            token == null -> "<null>"
            token.isEmpty() -> "<empty>"
            else -> token
        }

        Log.d("HealthConnectPlugin", "[$page] read ${StepsRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: $tokenLabel")

        // Checked before each read: equal or reversed times throw IllegalArgumentException, so a
        // zero-length range fails on page one.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }

        val request = ReadRecordsRequest(
            StepsRecord::class,
            TimeRangeFilter.between(startTime, endTime),
            accumulator,
            pageToken = token
        )

        val response = this.client.readRecords(request)
        val convertedPage = response.records.map(transform)

        // Example: page one sends a null token; if the response returns a token, page two sends
        // it, and a null or empty token then ends the loop.
        token = response.pageToken
        mappedRecords.addAll(convertedPage)
    } while (!token.isNullOrEmpty())

    Log.d("HealthConnectPlugin", "read ${mappedRecords.size} ${StepsRecord::class.java.simpleName} between $startTime and $endTime finally")

    return mappedRecords.toList()
}

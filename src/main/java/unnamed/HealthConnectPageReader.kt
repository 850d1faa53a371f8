/*
 * Reads heart rate records from Health Connect over a fixed millisecond window. It calls
 * readRecords in a loop and passes each response's page token into the next request until the
 * token is null or empty. CaloriesMapper.fromHeartRateRecord turns each record into a list of
 * maps, and these lists are flattened into one result.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

/** Reads all heart rate records between the two times, page by page. */
class HealthConnectPageReader(
    private val startTimeMillis: Long,
    private val endTimeMillis: Long
) {
    suspend fun read(client: HealthConnectClient): List<Map<String, Any?>> {
        val startTime = Instant.ofEpochMilli(startTimeMillis)
        val endTime = Instant.ofEpochMilli(endTimeMillis)
        val records = ArrayList<List<Map<String, Any?>>>()
        var pageToken: String? = null
        var pageCount = 0
        do {
            pageCount++
            Log.d(
                "HealthConnectPlugin",
                "[$pageCount] read ${HeartRateRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${
                    if (pageToken == null) "<null>" else pageToken.ifEmpty { "<empty>" }
                }"
            )

            // This check runs inside the loop, before the first request. A start time that is not
            // strictly before the end throws before the client is called.
            require(startTime.isBefore(endTime)) { "end time needs be after start time" }
            val response = client.readRecords(
                ReadRecordsRequest(
                    HeartRateRecord::class,
                    TimeRangeFilter.between(startTime, endTime),
                    setOf(),
                    pageToken = pageToken,
                )
            )
            records.addAll(
                response.records.map(CaloriesMapper::fromHeartRateRecord)
            )
            // An empty token ends the loop just as null does.
            pageToken = response.pageToken
        } while (!pageToken.isNullOrEmpty())


        // records.size counts converted records, not the flattened maps.
        Log.d(
            "HealthConnectPlugin",
            "read ${records.size} ${HeartRateRecord::class.java.simpleName} between $startTime and $endTime finally"
        )
        return records.toList().flatten()
    }
}

/*
 * Reads every resting heart rate record in a time window from Health Connect, one page per
 * request, and maps each record through CaloriesMapper. The page token from each response drives
 * the next request. Each request is logged, and the method returns all converted records.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter

import java.time.Instant
import java.util.ArrayList

/**
 * The window bounds are epoch milliseconds, converted to Instants when the reader is invoked.
 */
class ReadHealthRecordsSuspend(
    private val startMillis: Long,
    private val endMillis: Long
) {

    // Reads resting heart rate records page by page until no page token is left
    suspend operator fun invoke(scope: HealthConnectHolder): List<Any?> {
        val converter = CaloriesMapper::fromRestingHeartRateRecord
        val startTime = Instant.ofEpochMilli(startMillis)
        val endTime = Instant.ofEpochMilli(endMillis)
        val records = ArrayList<Any?>()
        val dataOrigins = emptySet<DataOrigin>()
        var pageNumber = 0
        var pageToken: String? = null
        do {
            pageNumber++
            val tokenLabel: String = if (pageToken == null) {
                "<null>"
            } else if (pageToken.length == 0) {
                "<empty>"
            } else {
                pageToken
            }
            Log.d("HealthConnectPlugin", "[$pageNumber] read ${RestingHeartRateRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: $tokenLabel")
            // The start must be strictly before the end. Equal or reversed bounds throw before any
            // request is sent.
            if (!startTime.isBefore(endTime)) {
                throw IllegalArgumentException("end time needs be after start time")
            }
            val timeRange = TimeRangeFilter.between(startTime, endTime)
            val request = ReadRecordsRequest(RestingHeartRateRecord::class, timeRange, dataOrigins, pageToken = pageToken)
            val client = scope.client
            val response = client.readRecords(request)
            val pageRecords = response.records
            val converted = pageRecords.map(converter)
            // An absent or empty token ends the loop after this page's records are added.
            pageToken = response.pageToken
            records.addAll(converted)
        } while (pageToken != null && pageToken.length != 0)
        Log.d("HealthConnectPlugin",
            "read ${records.size} ${RestingHeartRateRecord::class.java.simpleName} between $startTime and $endTime finally")
        // Returns a read-only copy of the collected records.
        return records.toList()
    }
}

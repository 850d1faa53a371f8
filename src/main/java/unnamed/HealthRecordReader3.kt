/*
 * Reads every TotalCaloriesBurnedRecord in a millisecond time range from a Health Connect client,
 * page by page, mapping each record to HCQuantityData. Each pass of the loop builds a request with
 * the current page token and appends the mapped records. The loop continues while the response's
 * token is non-empty, and the combined list is returned as a copy.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import java.time.Instant

class HealthRecordReader3(val startMillis: Long, val endMillis: Long) :
    suspend (HealthConnectHolder) -> List<HCQuantityData> {

    override suspend fun invoke(scope: HealthConnectHolder): List<HCQuantityData> {
        val client = scope.client
        val mapper : (TotalCaloriesBurnedRecord) -> HCQuantityData =  CaloriesMapper::totalCaloriesBurnedRecord
        // Convert Int64 milliseconds to Instant
        val startTime = Instant.ofEpochMilli(startMillis)
        val endTime = Instant.ofEpochMilli(endMillis)
        val records: MutableList<HCQuantityData> = mutableListOf()
        var pageToken: String? = null
        // An empty origin filter does not restrict which data origins are read.
        val originFilter: Set<Nothing> = setOf()
        var page = 1

        do {
            Log.d(
                "HealthConnectPlugin",
                "[$page] read ${TotalCaloriesBurnedRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${
                    when {
                        pageToken == null -> "<null>"
                        pageToken!!.isEmpty() -> "<empty>"
                        else -> pageToken
                    }
                }"
            )

            // The check runs inside the loop, so an empty or reversed range throws before any
            // read; for example, equal start and end millis fail.
            if (!startTime.isBefore(endTime)) throw IllegalArgumentException("end time needs be after start time")
            val timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
            val request =
                ReadRecordsRequest(TotalCaloriesBurnedRecord::class, timeRangeFilter, originFilter, pageToken = pageToken)
            val response = client.readRecords(request)
            val platformRecords : List<HCQuantityData> = response.records.map(mapper)
            // A null or empty token ends the loop, so no further page is requested after the last
            // one.
            pageToken = response.pageToken
            records.addAll(platformRecords)
            page += 1
        } while (!pageToken.isNullOrEmpty())

        Log.d(
            "HealthConnectPlugin",
            "read ${records.size} ${TotalCaloriesBurnedRecord::class.java.simpleName} between $startTime and $endTime finally"
        )

        // Returns a read-only copy rather than the list that was being filled.
        return records.toList()
    }
}

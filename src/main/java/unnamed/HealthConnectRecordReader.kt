/*
 * Reads every oxygen saturation record from Health Connect inside a fixed time window and converts
 * each one with CaloriesMapper into HCQuantityData. The millisecond bounds become Instants once.
 * Each page is requested with the token from the previous response, logged with its page number
 * and appended to one list. The total count is logged when the loop ends.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import java.time.Instant

class HealthConnectRecordReader(
    private val startTimeMillis: Long,
    private val endTimeMillis: Long,
) {

    suspend fun readOxygenSaturation(session: HealthConnectHolder): List<HCQuantityData> {
        val convert = CaloriesMapper::oxygenSaturationRecord
        val startTime = Instant.ofEpochMilli(startTimeMillis)
        val endTime = Instant.ofEpochMilli(endTimeMillis)
        val collected = ArrayList<HCQuantityData>()
        var pageToken: String? = null
        var page = 0
        // Reads page after page until no further page token is returned.
        do {
            page++
            val tokenLabel = when {
                // Gives the log a readable label, so the first request and an empty token can be
                // told apart from a real token.
                pageToken == null -> "<null>"
                pageToken.isEmpty() -> "<empty>"
                else -> pageToken
            }
            Log.d(
                "HealthConnectPlugin",
                "[$page] read ${OxygenSaturationRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: $tokenLabel",
            )
            val request = ReadRecordsRequest(
                OxygenSaturationRecord::class,
                TimeRangeFilter.between(startTime, endTime),
                dataOriginFilter = emptySet(),
                pageToken = pageToken,
            )
            val response = session.client.readRecords(request)
            val converted = response.records.map(convert)
            pageToken = response.pageToken
            collected.addAll(converted)
        } while (!pageToken.isNullOrEmpty())
        Log.d(
            "HealthConnectPlugin",
            "read ${collected.size} ${OxygenSaturationRecord::class.java.simpleName} between $startTime and $endTime finally",
        )
        // Returns a read-only copy of the collected records.
        return collected.toList()
    }
}

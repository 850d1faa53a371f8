/*
 * Reads every Vo2MaxRecord in a fixed epoch-millisecond range from Health Connect, page by page,
 * and maps each one through CaloriesMapper. Each request carries the page token from the previous
 * response. The loop stops when that token is null or empty, and the collected records are
 * returned as a new list.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import java.util.ArrayList

class ReadRecordsCoroutine(
    private val startEpochMillis: Long,
    private val endEpochMillis: Long
) {
    suspend fun read(client: HealthConnectHolder): List<Any?> {
        var start: Instant = Instant.ofEpochMilli(startEpochMillis)
        var end: Instant = Instant.ofEpochMilli(endEpochMillis)
        val records = ArrayList<Any?>()
        var pageToken: String? = null
        var page = 0
        do {
            page++
            val s = when {
                pageToken == null -> "<null>"
                pageToken!!.isEmpty() -> "<empty>"
                else -> pageToken!!
            }
            Log.d("HealthConnectPlugin", "[$page] read ${Vo2MaxRecord::class.java.simpleName} between " +
                    "$start and $end, with pageToken: $s")
            val timeRange = TimeRangeFilter.between(start, end)
            val request = ReadRecordsRequest(Vo2MaxRecord::class, timeRange, emptySet(), pageToken = pageToken)
            
            val healthClient = client.client
            val response = healthClient.readRecords(request)
            records.addAll(
                response.records.map(CaloriesMapper::fromVo2MaxRecord)
            )
            pageToken = response.pageToken
        } while (!pageToken.isNullOrEmpty())
        Log.d("HealthConnectPlugin", "read ${records.size} ${Vo2MaxRecord::class.java.simpleName} between $start and $end finally")
        return records.toList()
    }
}

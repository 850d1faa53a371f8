/*
 * Reads every MenstruationPeriodRecord in a millisecond time range from Health Connect, following
 * page tokens until none remains, and converts each record to HCRangeData.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCRangeData
import java.time.Instant

// ---------- MenstruationPeriodRecord ----------
suspend fun HealthConnectHolder.readRecordPages(
    startTime: Long,
    endTime: Long,
): List<HCRangeData> {
    val converter = CaloriesMapper::fromMenstruationPeriodRecord
    val st = Instant.ofEpochMilli(startTime)
    val et = Instant.ofEpochMilli(endTime)
    val res = mutableListOf<HCRangeData>()
    var pageToken: String? = null
    var index = 0
    do {
        index++
        val tokenString = if (pageToken == null) "<null>" else if (pageToken!!.isEmpty()) "<empty>" else pageToken
        Log.d(
            "HealthConnectPlugin",
            "[$index] read ${MenstruationPeriodRecord::class.java.simpleName} between $st and $et, with pageToken: $tokenString"
        )
        // Because this check runs inside the loop, a reversed range, or equal start and end,
        // throws IllegalArgumentException before any request is sent.
        require(st.isBefore(et)) { "end time needs be after start time" }
        val request = ReadRecordsRequest(
            recordType = MenstruationPeriodRecord::class,
            timeRangeFilter = TimeRangeFilter.between(st, et),
            dataOriginFilter = emptySet(),
            pageToken = pageToken,
        )
        val response = client.readRecords(request)
        val d = response.records.map { converter(it) }
        pageToken = response.pageToken
        res.addAll(d)
    } while (!pageToken.isNullOrEmpty())
    Log.d("HealthConnectPlugin", "read ${res.size} ${MenstruationPeriodRecord::class.java.simpleName} between $st and $et finally")
    return res.toList()
}

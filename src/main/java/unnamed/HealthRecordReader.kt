/*
 * Reads every respiratory rate record in a fixed millisecond window from the Health Connect
 * client, one page per request. Each record is converted with
 * CaloriesMapper.fromRespiratoryRateRecord, and the results come back in page order as a read-only
 * list. Each page's token is fed into the next request until no further token comes back.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

class HealthRecordReader(
    private val startMillis: Long,
    private val endMillis: Long,
) {
    suspend operator fun invoke(host: HealthConnectHolder): List<Any?> {
        val converter = CaloriesMapper::fromRespiratoryRateRecord
        val startTime = Instant.ofEpochMilli(startMillis)
        val endTime = Instant.ofEpochMilli(endMillis)
        val records = mutableListOf<Any?>()
        var pageToken: String? = null
        var count = 0
        // Follow the page tokens until the last page has been read.
        do {
            count++
            Log.d(
                "HealthConnectPlugin",
                "[$count] read ${RespiratoryRateRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${
                    pageToken.let {
                        when {
                            it == null -> "<null>"
                            it.isEmpty() -> "<empty>"
                            else -> pageToken
                        }
                    }
                }"
            )

            // Start equal to or after end is rejected; for example, 5000 and 5000 both as millis
            // throws. The times never change, so this fails on the first pass, before any read.
            if (!startTime.isBefore(endTime)) {
                throw IllegalArgumentException("end time needs be after start time")
            }

            // The empty set applies no data origin filter, so records from every source are read.
            val request = ReadRecordsRequest(
                RespiratoryRateRecord::class,
                TimeRangeFilter.between(startTime, endTime),
                setOf(),
                pageToken = pageToken
            )
            val readResult = host.client.readRecords(request)
            val pageRecords = readResult.records
            val data = pageRecords.mapTo(mutableListOf(), converter)
            // An empty token ends the loop just as null does.
            pageToken = readResult.pageToken
            records.addAll(data)
        } while (pageToken?.isNotEmpty() == true)
        Log.d(
            "HealthConnectPlugin",
            "read ${records.size} ${RespiratoryRateRecord::class.java.simpleName} between $startTime and $endTime finally"
        )
        return records.toList()

    }
}

/*
 * Reads all Health Connect body temperature records between two epoch-millisecond bounds, one page
 * at a time, and converts each to HCBodyTemperatureData. read asks the HealthConnectHolder's
 * client for one page per round. The page token from each response is sent with the next request,
 * and the loop stops when the token is null or empty. Pages gather in a local list, so the reader
 * keeps only its two bounds between calls.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCBodyTemperatureData
import java.time.Instant

class BodyTemperatureReader(private val startMillis: Long, private val endMillis: Long) {

  suspend fun read(session: HealthConnectHolder): List<HCBodyTemperatureData> {
    val converter = CaloriesMapper::fromBodyTemperatureRecord
    val startTime = Instant.ofEpochMilli(startMillis)
    val endTime = Instant.ofEpochMilli(endMillis)
    val records = mutableListOf<HCBodyTemperatureData>()
    var pageToken: String? = null
    // In Health Connect, an empty origin set applies no origin restriction, so records written by
    // every app are returned.
    val dataOriginFilter = setOf<DataOrigin>()

    // Keep reading pages until no further page token is returned.
    var round = 0
    do {
      round++
      val ptKey = if (pageToken == null) "<null>" else if (pageToken.isEmpty()) "<empty>" else pageToken
      Log.d(
        "HealthConnectPlugin",
        "[${round}] read ${BodyTemperatureRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${ptKey}"
      )
      // The start must be strictly before the end. With startMillis 1000 and endMillis 1000, the
      // first round throws IllegalArgumentException before any read.
      require(startTime.isBefore(endTime)) { "end time needs be after start time" }

      val timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
      val request = ReadRecordsRequest(
        recordType = BodyTemperatureRecord::class,
        timeRangeFilter = timeRangeFilter,
        dataOriginFilter = dataOriginFilter,
        pageToken = pageToken
      )

      val response = session.client.readRecords(request)
      pageToken = response.pageToken
      // The cast matches the recordType named in the request.
      records += response.records.map { converter(it as BodyTemperatureRecord) }
    } while (!pageToken.isNullOrEmpty())

    Log.d(
      "HealthConnectPlugin",
      "read ${records.size} ${BodyTemperatureRecord::class.java.simpleName} between $startTime and $endTime finally"
    )

    // Returns a read-only copy rather than the mutable accumulator.
    return records.toList()
  }
}

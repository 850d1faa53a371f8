/*
 * Reads every Health Connect hydration record in a millisecond window and maps each to
 * HCQuantityData. Each round sends one ReadRecordsRequest through the holder's client and stores
 * the returned page token for the next round. Reading ends once a response carries no token or an
 * empty one. Converted pages are appended in order, so the result keeps page order.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import java.time.Instant

class HydrationReader(private val startMillis: Long, private val endMillis: Long) {

  suspend fun read(session: HealthConnectHolder): List<HCQuantityData> {
    // Hydration records are mapped by the hydrationRecord function of CaloriesMapper.
    val converter = CaloriesMapper::hydrationRecord
    val startTime = Instant.ofEpochMilli(startMillis)
    val endTime = Instant.ofEpochMilli(endMillis)
    val records = mutableListOf<HCQuantityData>()
    var pageToken: String? = null
    // An empty origin set leaves records from all sources in the result.
    val dataOriginFilter = setOf<DataOrigin>()

    // Keep reading pages until no further page token is returned.
    var round = 0
    do {
      round++
      val ptKey = if (pageToken == null) "<null>" else if (pageToken.isEmpty()) "<empty>" else pageToken
      Log.d(
        "HealthConnectPlugin",
        "[${round}] read ${HydrationRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${ptKey}"
      )
      // The check runs every round, but it throws on the first one if the end is not after the
      // start.
      require(startTime.isBefore(endTime)) { "end time needs be after start time" }

      val timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
      val request = ReadRecordsRequest(
        recordType = HydrationRecord::class,
        timeRangeFilter = timeRangeFilter,
        dataOriginFilter = dataOriginFilter,
        pageToken = pageToken
      )

      val response = session.client.readRecords(request)
      // The token must be saved before the loop condition checks it, otherwise the same page would
      // be requested again.
      pageToken = response.pageToken
      records += response.records.map { converter(it as HydrationRecord) }
    } while (!pageToken.isNullOrEmpty())

    Log.d(
      "HealthConnectPlugin",
      "read ${records.size} ${HydrationRecord::class.java.simpleName} between $startTime and $endTime finally"
    )

    return records.toList()
  }
}

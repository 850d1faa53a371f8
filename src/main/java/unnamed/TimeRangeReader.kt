package unnamed

import android.util.Log
import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.MindfulnessSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import com.weltatix.otterlife.platform.health_connect.HCRangeData
import java.time.Instant
import kotlin.reflect.KClass

/** Reads every record of the type between the bounds, page by page like the other readers, and maps each one. */
private suspend fun <T : Record, R> HealthConnectHolder.readPages(type: KClass<T>, startMillis: Long, endMillis: Long, map: (T) -> R): List<R> {
    val startTime = Instant.ofEpochMilli(startMillis)
    val endTime = Instant.ofEpochMilli(endMillis)
    val result = mutableListOf<R>()
    var pageToken: String? = null
    var page = 0
    do {
        page++
        Log.d("HealthConnectPlugin", "[$page] read ${type.java.simpleName} between $startTime and $endTime, with pageToken: ${pageToken?.ifEmpty { "<empty>" } ?: "<null>"}")
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }
        val response = client.readRecords(ReadRecordsRequest(type, TimeRangeFilter.between(startTime, endTime), emptySet(), pageToken = pageToken))
        result.addAll(response.records.map(map))
        pageToken = response.pageToken
    } while (!pageToken.isNullOrEmpty())
    Log.d("HealthConnectPlugin", "read ${result.size} ${type.java.simpleName} between $startTime and $endTime finally")
    return result.toList()
}

/** queryHRV: heart rate variability (RMSSD, ms). */
class TimeRangeReader(private val startMillis: Long, private val endMillis: Long) : suspend (HealthConnectHolder) -> List<HCQuantityData> {
    override suspend fun invoke(holder: HealthConnectHolder) =
        holder.readPages(HeartRateVariabilityRmssdRecord::class, startMillis, endMillis, CaloriesMapper::heartRateVariabilityRecord)
}

/** queryMindfulness: mindfulness sessions. */
@OptIn(ExperimentalMindfulnessSessionApi::class)
class RecordsCountRequest(private val startMillis: Long, private val endMillis: Long) : suspend (HealthConnectHolder) -> List<HCRangeData> {
    override suspend fun invoke(holder: HealthConnectHolder) =
        holder.readPages(MindfulnessSessionRecord::class, startMillis, endMillis, CaloriesMapper::mindfulnessSessionRecord)
}

package unnamed

import android.content.Context
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

/** Phone-only steps: the Health Connect step records in the range, summed per start time. */
object HealthConnectReader {
    suspend fun getSteps(context: Context, startMillis: Long, endMillis: Long, types: List<QuantityType>?): Map<Long, StepTotal> {
        val holder = HealthConnectHolder().also { it.context = context }
        val records = mutableListOf<StepsRecord>()
        var pageToken: String? = null
        do {
            val response = holder.client.readRecords(
                ReadRecordsRequest(StepsRecord::class, TimeRangeFilter.between(Instant.ofEpochMilli(startMillis), Instant.ofEpochMilli(endMillis)), emptySet(), pageToken = pageToken),
            )
            records.addAll(response.records)
            pageToken = response.pageToken
        } while (!pageToken.isNullOrEmpty())
        return records.groupBy { it.startTime.toEpochMilli() }
            .mapValues { (_, group) -> StepTotal(group.sumOf { it.count }, listOf(DataSource.HEALTH_CONNECT)) }
    }
}

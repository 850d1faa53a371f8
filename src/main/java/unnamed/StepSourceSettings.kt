/*
 * Holds the switch that makes Health Connect the step source. It also reads Health Connect step
 * records over a half-open time range and turns each into a step_stats row with id 0 and its count
 * narrowed to Int.
 */
package unnamed

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether StepStatsQuery reads steps from Health Connect before the local step_stats table. */
object StepSourceSettings {
    /**
     * Starts false, so the local table is used until something sets it to true.
     */
    val enabled = MutableStateFlow(false)
}

/** Health Connect's step records in [startTime, endTime), as step_stats rows. */
suspend fun readStepRecords(context: Context, startTime: Long, endTime: Long): List<StepCountRecord> =
    HealthConnectClient.getOrCreate(context)
        .readRecords(ReadRecordsRequest(StepsRecord::class, TimeRangeFilter.between(Instant.ofEpochMilli(startTime), Instant.ofEpochMilli(endTime))))
        .records.map { StepCountRecord(0, it.count.toInt(), it.startTime.toEpochMilli(), it.endTime.toEpochMilli()) }

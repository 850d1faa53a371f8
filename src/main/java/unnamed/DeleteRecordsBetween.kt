/*
 * Deletes the menstruation period records in Health Connect that fall between two
 * epoch-millisecond times, using the client held by the given holder.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

internal class DeleteRecordsBetween(
    private val startMillis: Long,
    private val endMillis: Long
)
{
    suspend fun run(wrapper: HealthConnectHolder) {
        val startInstant = Instant.ofEpochMilli(startMillis)
        val endInstant = Instant.ofEpochMilli(endMillis)

        Log.d(
            "HealthConnectPlugin", "delete ${MenstruationPeriodRecord::class.java
                .simpleName} between $startInstant and $endInstant"
        )

        // Equal or reversed times throw IllegalArgumentException before any delete is attempted;
        // for example, a start and end of 1000 both fail.
        require(startInstant.isBefore(endInstant)) {
            "end time needs be after start time"
        }

        val timeRangeFilter = TimeRangeFilter.between(
            startInstant,
            endInstant,
        )
        // Deletes every MenstruationPeriodRecord inside the half-open range.
        wrapper.client.deleteRecords(
            MenstruationPeriodRecord::class,
            timeRangeFilter
        )
    }
}

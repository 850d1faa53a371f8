package unnamed

import android.util.Log
import java.time.Instant

internal class DeleteRecordsBetween(
    private val startMillis: Long,
    private val endMillis: Long
)
{
    suspend fun run(wrapper: ContextWrapper) {
        val startInstant = Instant.ofEpochMilli(startMillis)
        val endInstant = Instant.ofEpochMilli(endMillis)

        Log.d(
            "HealthConnectPlugin", "delete ${Y40::class.java
                .simpleName} between $startInstant and $endInstant"
        )

        // Rejects equal as well as reversed bounds with IllegalArgumentException before any
        // deletion is requested.
        require(startInstant.isBefore(endInstant)) {
            "end time needs be after start time"
        }

        val timeRangeFilter = EA0(
            startInstant,
            endInstant,
        )
        // Deletes every Y40 record inside the half-open range.
        wrapper.healthConnectClient.n(
            Y40::class,
            timeRangeFilter
        )
    }
}

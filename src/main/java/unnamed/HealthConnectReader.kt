/*
 * Reads Health Connect steps for a time range into totals keyed by start time.
 */
package unnamed

import android.content.Context
import android.util.Log

/**
 * Phone-only steps: the Health Connect step records in the range, summed per start time. A failed read (no permission,
 * no Health Connect) is logged and gives no steps, so the caller still replies.
 */
object HealthConnectReader {
    suspend fun getSteps(context: Context, startMillis: Long, endMillis: Long, types: List<QuantityType>?): Map<Long, StepTotal> {
        // A fresh holder is made per call, independent of the plugin's holder.
        val holder = HealthConnectHolder().also { it.context = context }
        val records = try {
            holder.readAllRecords(startMillis, endMillis)
        } catch (e: Exception) {
            Log.w("HealthConnectReader", "getSteps failed", e)
            return emptyMap()
        }
        // Records that share a start time add up: two starting at the same instant with 300 and
        // 200 steps give one StepTotal of 500.
        return records.groupBy { it.startTime }
            .mapValues { (_, group) -> StepTotal(group.sumOf { it.value.toLong() }, listOf(DataSource.HEALTH_CONNECT)) }
    }
}

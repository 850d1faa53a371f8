package unnamed

import android.content.Context

/** Phone-only steps: the Health Connect step records in the range, summed per start time. */
object HealthConnectReader {
    suspend fun getSteps(context: Context, startMillis: Long, endMillis: Long, types: List<QuantityType>?): Map<Long, StepTotal> {
        val holder = HealthConnectHolder().also { it.context = context }
        return holder.readAllRecords(startMillis, endMillis).groupBy { it.startTime }
            .mapValues { (_, group) -> StepTotal(group.sumOf { it.value.toLong() }, listOf(DataSource.HEALTH_CONNECT)) }
    }
}

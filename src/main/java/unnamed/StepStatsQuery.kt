/*
 * Returns step samples for a time range. When its setting is enabled, they are read from the step
 * source on the IO dispatcher. If the setting is off, or that read yields none, they come from the
 * local health database.
 */
package unnamed

import android.content.Context
import io.belvinor.android.health.db.HealthDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StepStatsQuery(
    private val context: Context,
    private val startTime: Long,
    private val endTime: Long,
) {
    suspend fun run(scope: CoroutineScope): Collection<StepSample> {
        // With the setting off this list is empty, so the database fallback below always runs.
        val fromSource = if (StepSourceSettings.enabled.value) {
            val rows = withContext(Dispatchers.IO) {
                readStepRecords(context, startTime, endTime)
            }
            rows.map { StepSample(it.steps, it.startTime, it.endTime) }
        } else emptyList()
        // Fall back to the local step_stats table when nothing was read above
        return fromSource.takeIf { it.isNotEmpty() }
            ?: HealthDatabase.getInstance(context).healthDao().getStepStatsBetweenRange(startTime, endTime)
                .map { StepSample(it.steps, it.startTime, it.endTime) }
    }
}

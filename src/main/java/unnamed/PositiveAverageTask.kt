/*
 * Averages the per-day drink counts read on the IO dispatcher, ignoring non-positive days and
 * returning 0.0 when none remain.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getPositiveAverage(
    context: CacheSizeSource,
): Double {
    // 在 IO 线程中读取分组数据
    val groupedRecords = withContext(Dispatchers.IO) {
        context.drinkCountsByDay()
    }
    // For example, counts 0, 2 and 4 give (2 + 4) / 2 = 3.0.
    val filteredRecords =
        groupedRecords.values.filter { it > 0 }
    val latestAverage =
        if (filteredRecords.isEmpty()) {
            0.0
        } else {
            filteredRecords.average()
        }
    return latestAverage
}

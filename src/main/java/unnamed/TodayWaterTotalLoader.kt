/*
 * Returns the cache's total for the current local day, from midnight to the next midnight, or 0
 * when there is no cache or no total.
 */
package unnamed

import java.util.Calendar

class TodayWaterTotalLoader(
    private val store: CacheSizeSource
) {
    suspend fun load(): Int {
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val start = today.timeInMillis
        today.add(Calendar.DATE, 1)
        val end = today.timeInMillis
        val cache = store.cache ?: return 0
        return cache.getTotal(start, end) ?: 0
    }
}

/*
 * Sums drink record values for each day of the month over the repository's time range. A Room
 * query selects the records that start at or after the range start and end before the range end.
 * Each record is bucketed by the day of the month of its start, in the default time zone, and its
 * value is added to that bucket. Without a DAO the result is an empty map.
 */
package unnamed

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import java.util.Calendar

internal class DrinkCountsByDay(private val repository: CacheSizeSource) {
    suspend fun run(): Map<Int, Int> {
        val timeRange = repository.timeRange()
        val dao = repository.dao.value

        // Records inside the time range, newest first; none when no DAO is available
        val records = if (dao == null) {
            null
        } else {
            // The statement has two bound parameters: index 1 takes the range start and index 2
            // the range end.
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM DrinkRecordEntity WHERE dateStart >= ? AND dateEnd < ? ORDER BY id DESC",
                2
            )
            query.bindLong(1, timeRange.first)
            query.bindLong(2, timeRange.second)
            val signal = CancellationSignal()
            CoroutinesRoom.execute(dao.appDatabase, false, signal, FoodEntryCallable(dao, query, 0)) as List<DrinkRecordEntity>
        }

        val dayCountMap = records
            ?.let {
                val calendar = Calendar.getInstance()
                val dayCountMap = mutableMapOf<Int, Int>()
                // Only the day of the month is kept, so the same day number in different months
                // shares a key; records starting on the 3rd with values 2 and 1 give 3 to 3.
                it.forEach { entry ->
                    calendar.timeInMillis = entry.dateStart
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    dayCountMap[day] =  (dayCountMap[day] ?: 0) + entry.value
                }
                dayCountMap as Map<Int, Int>
            }
            ?: mutableMapOf()

        return dayCountMap
    }
}

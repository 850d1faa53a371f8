/*
 * Reads and writes drink records in the Room database. Inserts go through one entity adapter built
 * with the store. Both range queries bind start and end into a pooled RoomSQLiteQuery and run
 * through CoroutinesRoom.execute outside a transaction, with a fresh CancellationSignal each time.
 * FoodEntryCallable turns the cursor into the value each caller casts.
 */
package unnamed

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.weltatix.otterlife.db.AppDatabase_Impl

/** AppDatabase's drink DAO (table DrinkRecordEntity). */
class RecordStore(@JvmField val appDatabase: AppDatabase_Impl) {
    private val insertAdapter = EntityAdapter(0, appDatabase, false)

    suspend fun insert(record: DrinkRecordEntity): Long = appDatabase.insertEntity(insertAdapter, record)

    /** Records with dateStart >= start and dateEnd < end, newest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getRecords(start: Long, end: Long): List<DrinkRecordEntity> =
        CoroutinesRoom.execute(appDatabase, false, CancellationSignal(),
            FoodEntryCallable(this, rangeQuery("SELECT * FROM DrinkRecordEntity WHERE dateStart >= ? AND dateEnd < ? ORDER BY id DESC", start, end), 0)
        ) as List<DrinkRecordEntity>

    /** Sum of the values of the records with dateStart >= start and dateEnd < end; null when there are none. */
    suspend fun getTotal(start: Long, end: Long): Int? =
        CoroutinesRoom.execute(appDatabase, false, CancellationSignal(),
            FoodEntryCallable(this, rangeQuery("SELECT SUM(value) FROM DrinkRecordEntity WHERE dateStart >= ? AND dateEnd < ?", start, end), 1)
        ) as Int?

    private fun rangeQuery(sql: String, start: Long, end: Long) = RoomSQLiteQuery.acquire(sql, 2).apply {
        // Arguments are 1-based and fill the placeholders in order, so start bounds dateStart and
        // end bounds dateEnd. A record that starts inside the range but ends at or after end is
        // left out.
        bindLong(1, start)
        bindLong(2, end)
    }
}

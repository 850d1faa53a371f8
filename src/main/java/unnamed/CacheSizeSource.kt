/*
 * Gives the widget code a RecordStore from AppDatabase that is opened lazily, a month window for
 * queries, and suspend calls that hand the work to loader classes.
 */
package unnamed

import android.content.Context
import com.weltatix.otterlife.db.AppDatabase
import java.util.Calendar

/** The drink records of AppDatabase as the water widgets read and write them. */
class CacheSizeSource(context: Context) {
    /** The drink record DAO, opened on first use. */
    val dao: Lazy<RecordStore?> = lazy { AppDatabase.getInstance(context).getPrimaryDao() }

    val cache: RecordStore? get() = dao.value

    /**
     * Returns the same Lazy without forcing it, so reading it does not open the database.
     */
    val repositoryState: Lazy<RecordStore?> get() = dao

    /** The current month, from its first midnight to the first midnight of the next month. */
    fun timeRange(): Pair<Long, Long> {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Any moment on 15 March gives start = 1 March 00:00:00.000 and end = 1 April 00:00 in the
        // default time zone; a December date rolls into January of the next year.
        val start = calendar.timeInMillis
        calendar.add(Calendar.MONTH, 1)
        return start to calendar.timeInMillis
    }

    /**
     * Each call builds a fresh loader over this source.
     */
    suspend fun queryTodayTotal(): Int = TodayWaterTotalLoader(this).load()

    suspend fun insertWater(amount: Int): Long = WidgetDataLoader(amount, this).load()

    suspend fun drinkCountsByDay(): Map<Int, Int> = DrinkCountsByDay(this).run()
}

/*
 * Helpers that run Room work as suspend calls and read cursor columns by name.
 */
package unnamed

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as dbQuery
import java.util.concurrent.Callable

/** Runs a query with two bound Long values on Room's query dispatcher and maps every row. */
internal suspend fun <T> RoomDatabase.queryRange(sql: String, start: Long, end: Long, read: (Cursor) -> T): List<T> {
    // The query comes from Room's pool with two bind slots and must be released, which the finally
    // block below does.
    val query = RoomSQLiteQuery.acquire(sql, 2)
    // Binding is 1-based: start fills the first ? in sql and end the second.
    query.bindLong(1, start)
    query.bindLong(2, end)
    return CoroutinesRoom.execute(this, false, CancellationSignal(), Callable {
        val cursor = dbQuery(this, query, false, null)
        try {
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) result.add(read(cursor))
            result
        } finally {
            // The cursor is closed and the query returned to the pool even when read throws.
            cursor.close()
            query.release()
        }
    })
}

/** Inserts one entity inside a transaction on Room's dispatcher and returns the row id. */
internal suspend fun RoomDatabase.insertEntity(adapter: EntityInsertionAdapter<Any>, entity: Any): Long =
    CoroutinesRoom.execute(this, true, Callable {
        // setTransactionSuccessful runs only after the id comes back, so an insert that throws
        // ends the transaction without committing.
        beginTransaction()
        try {
            adapter.insertAndReturnId(entity).also { setTransactionSuccessful() }
        } finally {
            endTransaction()
        }
    })

/**
 * Each reader looks up the column by name and throws IllegalArgumentException if the column is
 * absent.
 */
internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
internal fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))
internal fun Cursor.double(column: String): Double = getDouble(getColumnIndexOrThrow(column))
internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))
/**
 * The OrNull forms test for SQL NULL first, since getInt would return 0 for it.
 */
internal fun Cursor.intOrNull(column: String): Int? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getInt(it) }
internal fun Cursor.stringOrNull(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

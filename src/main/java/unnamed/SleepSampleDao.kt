/*
 * Reads and inserts sleep samples in whichever Room database it is given. Each row of the range
 * query is mapped by column name into a SleepSample, and inserts use an adapter made once per DAO.
 */
package unnamed

import androidx.room.RoomDatabase

/** The sleep DAO of GoogleDatabase and HuaweiDatabase (table SleepSampleEntity). */
abstract class SleepSampleDao(@JvmField val database: RoomDatabase) {
    private val insertAdapter = EntityAdapter(1, database, false)

    /** Samples that start in [start, end). */
    suspend fun getSamples(start: Long, end: Long): List<SleepSample> =
        database.queryRange("SELECT * FROM SleepSampleEntity WHERE dateStart >= ? AND dateStart < ?", start, end) {
            // id and sourcePackageName are read as nullable, matching the entity.
            SleepSample(it.intOrNull("id"), it.int("value"), it.int("stage"), it.long("dateStart"), it.long("dateEnd"),
                it.string("sourceId"), it.stringOrNull("sourcePackageName"))
        }

    suspend fun insert(sample: SleepSample): Long = database.insertEntity(insertAdapter, sample)
}

/*
 * Queries and inserts NoWearableSleepSampleEntity rows through the generated database. database
 * and insertAdapter are lateinit, so both must be assigned before either method runs, or access
 * throws UninitializedPropertyAccessException.
 */
package unnamed

import com.weltatix.otterlife.db.NoWearableHealthVendorDatabase_Impl

/** NoWearableHealthVendorDatabase's sleep DAO (table NoWearableSleepSampleEntity). */
class NoWearableDatabaseHolder {
    lateinit var database: NoWearableHealthVendorDatabase_Impl
    lateinit var insertAdapter: EntityAdapter

    /** Samples that start in [start, end). */
    suspend fun getSamples(start: Long, end: Long): List<NoWearableSleepSampleEntity> =
        database.queryRange("SELECT * FROM NoWearableSleepSampleEntity WHERE dateStart >= ? AND dateStart < ?", start, end) {
            // The value column fills duration, and id may be null. With start 100 and end 200, a
            // sample starting at 100 is taken but one starting at 200 is not.
            NoWearableSleepSampleEntity(it.long("timestamp"), it.long("value"), it.int("stage"), it.intOrNull("id"),
                it.long("dateStart"), it.long("dateEnd"), it.string("sourceId"))
        }

    suspend fun insert(sample: NoWearableSleepSampleEntity): Long = database.insertEntity(insertAdapter, sample)
}

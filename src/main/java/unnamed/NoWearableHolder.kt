/*
 * Reads and inserts NoWearableStepCountSampleEntity rows, with one EntityAdapter, built at
 * construction, serving every insert.
 */
package unnamed

import androidx.room.RoomDatabase

/** NoWearableHealthVendorDatabase's step-count DAO (table NoWearableStepCountSampleEntity). */
class NoWearableHolder(@JvmField val database: RoomDatabase, val kind: Int) {
    private val insertAdapter = EntityAdapter(3, database, false)

    /** Samples that start in [start, end). */
    suspend fun getSamples(start: Long, end: Long): List<NoWearableStepCountSampleEntity> =
        database.queryRange("SELECT * FROM NoWearableStepCountSampleEntity WHERE dateStart >= ? AND dateStart < ?", start, end) {
            // Only dateStart is filtered. With start 100 and end 200, a sample from 150 to 250 is
            // included, but one from 50 to 150 is not.
            NoWearableStepCountSampleEntity(it.long("timestamp"), it.double("value"), it.intOrNull("id"),
                it.long("dateStart"), it.long("dateEnd"), it.string("sourceId"))
        }

    suspend fun insert(sample: NoWearableStepCountSampleEntity): Long = database.insertEntity(insertAdapter, sample)
}

package unnamed

import androidx.room.RoomDatabase

/** XiaomiDatabase's DAO (table XiaomiActivitySampleEntity): the band's activity samples. */
class XiaomiHolder(@JvmField val database: RoomDatabase, val kind: Int) {
    private val insertAdapter = EntityAdapter(4, database, false)

    /** Samples that start in [start, end). */
    suspend fun loadSamples(start: Long, end: Long): List<XiaomiActivitySampleEntity> =
        database.queryRange("SELECT * FROM XiaomiActivitySampleEntity WHERE dateStart >= ? AND dateStart < ?", start, end) {
            XiaomiActivitySampleEntity(it.long("timestamp"), it.int("rawKind"), it.int("rawIntensity"), it.int("steps"),
                it.int("heartRate"), it.int("sleep"), it.int("deepSleep"), it.int("remSleep"), it.int("sleepType"),
                it.intOrNull("id"), it.long("dateStart"), it.long("dateEnd"), it.string("sourceId"))
        }

    suspend fun insert(sample: XiaomiActivitySampleEntity): Long = database.insertEntity(insertAdapter, sample)
}

/*
 * Inserts one energy sample into the Room database through an adapter built once per instance;
 * insert suspends and returns the Long from insertEntity.
 */
package unnamed

import androidx.room.RoomDatabase

/** GoogleDatabase's energy DAO (table EnergySampleEntity). */
class OnSuccessListener3(@JvmField val database: RoomDatabase, val kind: Int) {
    private val insertAdapter = EntityAdapter(6, database, false)

    suspend fun insert(sample: EnergySampleEntity): Long = database.insertEntity(insertAdapter, sample)
}

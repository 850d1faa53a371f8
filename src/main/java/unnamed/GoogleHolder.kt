package unnamed

import androidx.room.RoomDatabase

/** GoogleDatabase's sleep DAO. */
class GoogleHolder(database: RoomDatabase) : SleepSampleDao(database)

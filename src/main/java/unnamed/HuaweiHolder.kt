package unnamed

import androidx.room.RoomDatabase

/** HuaweiDatabase's DAO: kind 0 is its primary (energy) DAO, kind 1 its sleep DAO. */
class HuaweiHolder(database: RoomDatabase, val kind: Int) : SleepSampleDao(database)

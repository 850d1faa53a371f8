package unnamed

import androidx.room.RoomDatabase

/** AppDatabase's workout DAO; nothing in the app queries it. */
class WorkoutSampleDao(@JvmField val database: RoomDatabase)

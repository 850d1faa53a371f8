/*
 * Declares the Room database that holds sleep, daily-energy and energy samples. It exposes two
 * DAOs and one lazily built instance shared across the process, stored in its own file.
 */
package com.weltatix.otterlife.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.OnSuccessListener3
import unnamed.SleepSampleDao

abstract class GoogleDatabase : RoomDatabase() {
    abstract fun getPrimaryDao(): OnSuccessListener3
    abstract fun getSecondaryDao(): SleepSampleDao

    /**
     * Clears the same three tables as the other sleep-and-energy database, but only in this
     * database's own file.
     */
    override fun clearAllTables() = performClear(false, "SleepSampleEntity", "DailyEnergySampleEntity", "EnergySampleEntity")

    companion object {
        @Volatile
        private var instance: GoogleDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): GoogleDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, GoogleDatabase::class.java, "google_database.db").build()
                .also { instance = it }
        }
    }
}

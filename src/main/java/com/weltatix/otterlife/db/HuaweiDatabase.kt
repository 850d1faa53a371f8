/*
 * Declares a second Room database with the same sleep, daily-energy and energy tables, kept in a
 * separate file. It exposes its own primary DAO type next to the shared SleepSampleDao.
 */
package com.weltatix.otterlife.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.HuaweiHolder
import unnamed.SleepSampleDao

abstract class HuaweiDatabase : RoomDatabase() {
    abstract fun getPrimaryDao(): HuaweiHolder
    abstract fun getSecondaryDao(): SleepSampleDao

    /**
     * The table names match the other sleep-and-energy database, but each database clears only its
     * own file.
     */
    override fun clearAllTables() = performClear(false, "SleepSampleEntity", "DailyEnergySampleEntity", "EnergySampleEntity")

    companion object {
        @Volatile
        private var instance: HuaweiDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): HuaweiDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, HuaweiDatabase::class.java, "huawei_database.db").build()
                .also { instance = it }
        }
    }
}

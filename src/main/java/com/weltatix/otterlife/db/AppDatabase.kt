/*
 * Declares the Room database for drink, menstrual-flow and workout-sample records. It exposes one
 * DAO per record kind and a single lazily built instance that the whole process shares.
 */
package com.weltatix.otterlife.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.MenstrualFlowDao
import unnamed.RecordStore
import unnamed.WorkoutSampleDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getPrimaryDao(): RecordStore
    abstract fun getSecondaryDao(): MenstrualFlowDao
    abstract fun getTertiaryDao(): WorkoutSampleDao

    /**
     * Empties the three entity tables by name through Room's performClear, so these names must
     * stay in step with the entity tables.
     */
    override fun clearAllTables() = performClear(false, "DrinkRecordEntity", "MenstrualFlowRecordEntity", "WorkoutSampleEntity")

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database.db").build()
                .also { instance = it }
        }
    }
}

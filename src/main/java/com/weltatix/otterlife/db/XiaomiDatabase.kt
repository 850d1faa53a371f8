/*
 * Declares a single-table Room database of activity samples, with one DAO and one lazily built
 * process-wide instance.
 */
package com.weltatix.otterlife.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.XiaomiHolder

abstract class XiaomiDatabase : RoomDatabase() {
    abstract fun getPrimaryDao(): XiaomiHolder

    /**
     * Clears only the activity-sample table, the only table named here.
     */
    override fun clearAllTables() = performClear(false, "XiaomiActivitySampleEntity")

    companion object {
        @Volatile
        private var instance: XiaomiDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): XiaomiDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, XiaomiDatabase::class.java, "xiaomi_database.db").build()
                .also { instance = it }
        }
    }
}

/*
 * Declares the Room database used without a wearable, holding sleep and step-count samples. It
 * exposes two DAOs and builds a single instance on first use.
 */
package com.weltatix.otterlife.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.NoWearableDatabaseHolder
import unnamed.NoWearableHolder

abstract class NoWearableHealthVendorDatabase : RoomDatabase() {
    abstract fun getPrimaryDao(): NoWearableDatabaseHolder
    abstract fun getSecondaryDao(): NoWearableHolder

    /**
     * Only the two no-wearable tables are cleared. The false argument tells performClear that no
     * foreign keys need special handling.
     */
    override fun clearAllTables() = performClear(false, "NoWearableSleepSampleEntity", "NoWearableStepCountSampleEntity")

    companion object {
        @Volatile
        private var instance: NoWearableHealthVendorDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): NoWearableHealthVendorDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, NoWearableHealthVendorDatabase::class.java, "no_wearable_database.db").build()
                .also { instance = it }
        }
    }
}

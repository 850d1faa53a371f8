/*
 * Room database that exposes one DAO. getInstance lazily builds a single shared health_database.db
 * instance from the application context using double-checked locking. clearAllTables clears only
 * the step_stats table.
 */
package io.belvinor.android.health.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.HealthHolder

abstract class HealthDatabase : RoomDatabase() {

    abstract fun healthDao(): HealthHolder

    override fun clearAllTables() = performClear(false, "step_stats")

    companion object {
        @Volatile
        private var instance: HealthDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): HealthDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, HealthDatabase::class.java, "health_database.db").build()
                .also { instance = it }
        }
    }
}

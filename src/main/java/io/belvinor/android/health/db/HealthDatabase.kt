package io.belvinor.android.health.db

import unnamed.HealthHolder
import unnamed.RoomDatabase

abstract class HealthDatabase : RoomDatabase() {

    abstract fun healthDao(): HealthHolder

    companion object {
        @Volatile
        private var instance: HealthDatabase? = null
    }
}

/*
 * Supplies Room's open helper with the schema of one database chosen by kind. tables maps each
 * table name to its column definitions; createAllTables turns every entry into CREATE TABLE IF NOT
 * EXISTS, and dropAllTables drops the same names. The map is rebuilt on each read, so create and
 * drop always see the same tables for a kind. The delegate is given version 1, and onCreate and
 * onOpen do nothing.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room's open delegate for the app's databases: kind 0 AppDatabase, 1 GoogleDatabase, 2
 * NoWearableHealthVendorDatabase, 3 HuaweiDatabase, 6 XiaomiDatabase, 7 HealthDatabase. The
 * tables are written from the entities' fields and the columns the DAO queries read.
 */
class CreateCallbackFactory(private val database: RoomDatabase, private val kind: Int) : RoomOpenHelper.Delegate(1) {
    /**
     * The one-argument form selects kind 2.
     */
    constructor(database: RoomDatabase) : this(database, 2)
    /**
     * The same as the primary constructor with its arguments reordered; the Boolean does not
     * change the result.
     */
    constructor(kind: Int, database: RoomDatabase, unused: Boolean) : this(database, kind)

    private val tables: Map<String, String>
        get() = when (kind) {
            // Names are backquoted so that SQLite reads them as identifiers even where one matches
            // a keyword; mapOf keeps insertion order, so these three tables are created in the
            // order listed.
            0 -> mapOf(
                "DrinkRecordEntity" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` INTEGER NOT NULL, `dateStart` INTEGER NOT NULL, " +
                    "`dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL, `networkId` TEXT, `foodId` TEXT, `foodName` TEXT, " +
                    "`foodImageUrl` TEXT, `foodCategory` TEXT, `foodWeight` REAL, `foodJson` TEXT, `foodNutritionWater` REAL, " +
                    "`foodNutritionCaffeine` REAL, `foodNutritionSugar` REAL, `foodNutritionPolyphenols` REAL, `totalWaterValue` INTEGER, " +
                    "`totalCaffeineValue` REAL, `totalSugarValue` REAL, `totalPolyphenolsValue` REAL, `dishId` TEXT",
                "MenstrualFlowRecordEntity" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` INTEGER NOT NULL, " +
                    "`dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL",
                "WorkoutSampleEntity" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, " +
                    "`sourceId` TEXT NOT NULL, `activityType` TEXT NOT NULL, `energyBurned` REAL NOT NULL, `duration` INTEGER NOT NULL, " +
                    "`totalDistance` REAL, `averageSpeed` REAL, `averageMETs` REAL, `uuid` TEXT, `metadata` TEXT, " +
                    "`activeEnergyBurnedTime` INTEGER, `elevationGain` REAL, `stepCount` INTEGER, `poolLength` REAL, " +
                    "`dataSource` TEXT NOT NULL, `networkId` TEXT, `sourcePackageName` TEXT",
            )
            // Kinds 1 and 3 share these three tables, so those two databases have the same schema.
            1, 3 -> mapOf(
                "SleepSampleEntity" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` INTEGER NOT NULL, `stage` INTEGER NOT NULL, " +
                    "`dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL, `sourcePackageName` TEXT",
                "DailyEnergySampleEntity" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` REAL NOT NULL, " +
                    "`dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL",
                "EnergySampleEntity" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` REAL NOT NULL, `dateStart` INTEGER NOT NULL, " +
                    "`dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL, `sourcePackageName` TEXT",
            )
            // Here the primary key is not the first column, which changes only the column order,
            // not the key.
            2 -> mapOf(
                "NoWearableSleepSampleEntity" to "`timestamp` INTEGER NOT NULL, `value` INTEGER NOT NULL, `stage` INTEGER NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL",
                "NoWearableStepCountSampleEntity" to "`timestamp` INTEGER NOT NULL, `value` REAL NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL",
            )
            6 -> mapOf(
                "XiaomiActivitySampleEntity" to "`timestamp` INTEGER NOT NULL, `rawKind` INTEGER NOT NULL, `rawIntensity` INTEGER NOT NULL, " +
                    "`steps` INTEGER NOT NULL, `heartRate` INTEGER NOT NULL, `sleep` INTEGER NOT NULL, `deepSleep` INTEGER NOT NULL, " +
                    "`remSleep` INTEGER NOT NULL, `sleepType` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`dateStart` INTEGER NOT NULL, `dateEnd` INTEGER NOT NULL, `sourceId` TEXT NOT NULL",
            )
            else -> mapOf(
                "step_stats" to "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, " +
                    "`endTime` INTEGER NOT NULL, `steps` INTEGER NOT NULL",
            )
        }

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // For kind 1 this runs three statements, one per table, such as CREATE TABLE IF NOT EXISTS
        // `DailyEnergySampleEntity` (...); IF NOT EXISTS makes a repeated call do nothing.
        for ((name, columns) in tables) db.execSQL("CREATE TABLE IF NOT EXISTS `$name` ($columns)")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Uses the same keys, so each kind drops exactly the tables it creates.
        for (name in tables.keys) db.execSQL("DROP TABLE IF EXISTS `$name`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {}
}

/*
 * Lets one Room adapter class insert rows into seven tables. createQuery picks the SQL text by
 * kind, and bind fills its placeholders from whatever entity is passed. bind chooses its values by
 * the entity's class, not by kind, so the adapter's kind and the entities handed to it must
 * correspond. Each value list must follow its statement's column order exactly.
 */
package unnamed

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room insert adapter for one entity table: kind 0 DrinkRecordEntity, 1 SleepSampleEntity, 2
 * NoWearableSleepSampleEntity, 3 NoWearableStepCountSampleEntity, 4 XiaomiActivitySampleEntity,
 * 5 step_stats, 6 EnergySampleEntity. A null id (0 for step_stats) lets SQLite assign one.
 */
class EntityAdapter(private val kind: Int, database: RoomDatabase, unused: Boolean) : EntityInsertionAdapter<Any>(database) {

    override fun createQuery(): String = when (kind) {
        // With OR ABORT, a row whose key already exists fails the insert with a constraint error.
        // The other tables use OR REPLACE, which overwrites the existing row instead.
        0 -> "INSERT OR ABORT INTO `DrinkRecordEntity` (`id`,`value`,`dateStart`,`dateEnd`,`sourceId`,`networkId`,`foodId`,`foodName`," +
            "`foodImageUrl`,`foodCategory`,`foodWeight`,`foodJson`,`foodNutritionWater`,`foodNutritionCaffeine`,`foodNutritionSugar`," +
            "`foodNutritionPolyphenols`,`totalWaterValue`,`totalCaffeineValue`,`totalSugarValue`,`totalPolyphenolsValue`,`dishId`) " +
            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `SleepSampleEntity` (`id`,`value`,`stage`,`dateStart`,`dateEnd`,`sourceId`,`sourcePackageName`) VALUES (?,?,?,?,?,?,?)"
        // Column order here differs from the other sample tables: timestamp comes first and id
        // fourth, and bind mirrors that order.
        2 -> "INSERT OR REPLACE INTO `NoWearableSleepSampleEntity` (`timestamp`,`value`,`stage`,`id`,`dateStart`,`dateEnd`,`sourceId`) VALUES (?,?,?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `NoWearableStepCountSampleEntity` (`timestamp`,`value`,`id`,`dateStart`,`dateEnd`,`sourceId`) VALUES (?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `XiaomiActivitySampleEntity` (`timestamp`,`rawKind`,`rawIntensity`,`steps`,`heartRate`,`sleep`," +
            "`deepSleep`,`remSleep`,`sleepType`,`id`,`dateStart`,`dateEnd`,`sourceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `step_stats` (`id`,`startTime`,`endTime`,`steps`) VALUES (?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `EnergySampleEntity` (`id`,`value`,`dateStart`,`dateEnd`,`sourceId`,`sourcePackageName`) VALUES (?,?,?,?,?,?)"
    }

    /**
     * An entity of any other class throws IllegalArgumentException before anything is bound.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // Each list is positional: entry n fills the nth placeholder of the query. For example,
        // DrinkRecordEntity's 21 values fill its 21 placeholders.
        val values: List<Any?> = when (entity) {
            is DrinkRecordEntity -> with(entity) {
                listOf(id, value, dateStart, dateEnd, sourceId, networkId, foodId, foodName, foodImageUrl, foodCategory, foodWeight,
                    foodJson, foodNutritionWater, foodNutritionCaffeine, foodNutritionSugar, foodNutritionPolyphenols, totalWaterValue,
                    totalCaffeineValue, totalSugarValue, totalPolyphenolsValue, dishId)
            }
            is SleepSample -> with(entity) { listOf(id, duration, stage, startTime, endTime, source, sourcePackageName) }
            is NoWearableSleepSampleEntity -> with(entity) { listOf(timestamp, duration, stage, id, startTime, endTime, source) }
            is NoWearableStepCountSampleEntity -> with(entity) { listOf(timestamp, value, id, dateStart, dateEnd, source) }
            is XiaomiActivitySampleEntity -> with(entity) {
                listOf(timestamp, rawKind, rawIntensity, steps, heartRate, sleep, deepSleep, remSleep, sleepType, id, dateStart, dateEnd, source)
            }
            is StepCountRecord -> with(entity) { listOf(id.takeIf { it != 0 }, startTime, endTime, steps) }
            is EnergySampleEntity -> with(entity) { listOf(id, value, dateStart, dateEnd, source, sourcePackageName) }
            else -> throw IllegalArgumentException("No table for $entity")
        }
        // SQLite parameter indexes start at 1, hence i + 1.
        values.forEachIndexed { i, value ->
            when (value) {
                // Null binds NULL and a Double keeps its fraction. Other numbers bind as integers
                // through toLong, and anything else binds as its toString text.
                null -> statement.bindNull(i + 1)
                is Double -> statement.bindDouble(i + 1, value)
                is Number -> statement.bindLong(i + 1, value.toLong())
                else -> statement.bindString(i + 1, value.toString())
            }
        }
    }
}

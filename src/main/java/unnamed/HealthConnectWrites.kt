/*
 * Writes one health record at a time to Health Connect for Dart. Each request class is a suspend
 * function that takes the HealthConnectHolder, builds a single record from its constructor values
 * and hands it to insertGranted. insertGranted checks the write permission for that record's class
 * against the client's granted set before it inserts. Times arrive as epoch milliseconds and are
 * stored with null zone offsets, and every record carries manual-entry metadata.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Mass
import java.time.Instant

/** Inserts the records once the write permission for their type is granted; otherwise fails with NO_WRITE_PERMISSION, as writeHealthRecords does. */
private suspend fun HealthConnectHolder.insertGranted(record: Record) {
    Log.d("HealthConnectPlugin", "insert $record")
    // The permission comes from the record's runtime class, so a WeightRecord needs weight write
    // access and a NutritionRecord needs nutrition write access.
    val permission = HealthPermission.getWritePermission(record::class)
    // The granted set is fetched on every call, so a permission revoked since the last write is
    // caught here and nothing is inserted.
    if (!client.permissionController.getGrantedPermissions().contains(permission)) {
        Log.e("HealthConnectPlugin", "No write permission for " + record::class.java.simpleName + "!")
        // Message and details are null, so passed through ListFactory.wrapError this becomes
        // ["NO_WRITE_PERMISSION", null, null].
        throw FlutterErrorException("NO_WRITE_PERMISSION", null, null)
    }
    // insertRecords takes a list, so the one record goes in as a single-element batch.
    client.insertRecords(listOf(record))
}

/** addWeight: a weight in kilograms measured at timeMillis. */
class HeightRequest(private val kilograms: Double, private val timeMillis: Long) : suspend (HealthConnectHolder) -> Unit {
    /**
     * Builds a WeightRecord at the given instant, with kilograms passed unconverted through
     * Mass.kilograms.
     */
    override suspend fun invoke(holder: HealthConnectHolder) = holder.insertGranted(
        WeightRecord(Instant.ofEpochMilli(timeMillis), null, Mass.kilograms(kilograms), Metadata.manualEntry()),
    )
}

/** addMenstrualFlow: a menstruation period from startMillis to endMillis. */
class SleepRequest(private val startMillis: Long, private val endMillis: Long) : suspend (HealthConnectHolder) -> Unit {
    /**
     * Builds a MenstruationPeriodRecord spanning startMillis to endMillis, both turned into
     * instants.
     */
    override suspend fun invoke(holder: HealthConnectHolder) = holder.insertGranted(
        MenstruationPeriodRecord(Instant.ofEpochMilli(startMillis), null, Instant.ofEpochMilli(endMillis), null, Metadata.manualEntry()),
    )
}

/** addNutrition: the meal Dart sends, with its energy and macronutrients. */
class WriteNutritionRequest(private val record: NutritionRecord) : suspend (HealthConnectHolder) -> Unit {
    /**
     * Each nutrient is optional: a null field on the Dart record stays null here, and the Health
     * Connect field is left unset. The unqualified NutritionRecord is this package's Dart-side
     * type, so the Health Connect class is written with its full package. mealType is narrowed
     * with toInt().
     */
    override suspend fun invoke(holder: HealthConnectHolder) = holder.insertGranted(
        androidx.health.connect.client.records.NutritionRecord(
            startTime = Instant.ofEpochMilli(record.startTime),
            startZoneOffset = null,
            endTime = Instant.ofEpochMilli(record.endTime),
            endZoneOffset = null,
            metadata = Metadata.manualEntry(),
            energy = record.energyKcal?.let { Energy.kilocalories(it) },
            protein = record.proteinGrams?.let { Mass.grams(it) },
            totalCarbohydrate = record.carbsGrams?.let { Mass.grams(it) },
            totalFat = record.fatGrams?.let { Mass.grams(it) },
            name = record.name,
            mealType = record.mealType.toInt(),
        ),
    )
}

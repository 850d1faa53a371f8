/*
 * Converts Health Connect records into the HC data classes and maps that are sent to Dart. Every
 * converter copies the record's metadata id and its origin package, and turns each Instant into
 * epoch milliseconds. The single-value converters all go through quantity. Records taken at one
 * instant, such as weight or VO2 max, pass that time as both start and end, so Dart sees a
 * zero-length range.
 */
package unnamed

import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.MindfulnessSessionRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.records.WeightRecord
import com.weltatix.otterlife.platform.health_connect.HCBodyTemperatureData
import com.weltatix.otterlife.platform.health_connect.HCNutritionData
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import com.weltatix.otterlife.platform.health_connect.HCRangeData
import com.weltatix.otterlife.platform.health_connect.HCWorkoutData
import java.time.Instant

/**
 * Maps Health Connect records to the values Dart receives: amounts in ml, kg, m, kcal, %, bpm,
 * times in epoch milliseconds, and the writing package as the source.
 */
object CaloriesMapper {
    /**
     * value must already be in the target unit, because no converting happens here.
     */
    private fun quantity(r: Record, value: Double, start: Instant, end: Instant) =
        HCQuantityData(r.metadata.id, value, start.toEpochMilli(), end.toEpochMilli(), r.metadata.dataOrigin.packageName)

    /**
     * Steps arrive as a Long count and are widened to Double, so 1234 steps become 1234.0.
     */
    fun stepsRecord(r: StepsRecord) = quantity(r, r.count.toDouble(), r.startTime, r.endTime)
    /**
     * Distance is read in meters, so a 1.5 km record becomes 1500.0.
     */
    fun distanceRecord(r: DistanceRecord) = quantity(r, r.distance.inMeters, r.startTime, r.endTime)
    /**
     * Both calorie kinds are read in kilocalories, whatever unit the record was stored in.
     */
    fun totalCaloriesBurnedRecord(r: TotalCaloriesBurnedRecord) = quantity(r, r.energy.inKilocalories, r.startTime, r.endTime)
    fun activeCaloriesBurnedRecord(r: ActiveCaloriesBurnedRecord) = quantity(r, r.energy.inKilocalories, r.startTime, r.endTime)
    /**
     * A 0.25 L record becomes 250.0 ml.
     */
    fun hydrationRecord(r: HydrationRecord) = quantity(r, r.volume.inMilliliters, r.startTime, r.endTime)
    /**
     * A weight stored as 70500 g becomes 70.5.
     */
    fun fromWeightRecord(r: WeightRecord) = quantity(r, r.weight.inKilograms, r.time, r.time)
    fun fromVo2MaxRecord(r: Vo2MaxRecord) = quantity(r, r.vo2MillilitersPerMinuteKilogram, r.time, r.time)
    fun fromRespiratoryRateRecord(r: RespiratoryRateRecord) = quantity(r, r.rate, r.time, r.time)
    fun fromRestingHeartRateRecord(r: RestingHeartRateRecord) = quantity(r, r.beatsPerMinute.toDouble(), r.time, r.time)
    /**
     * Percentage.value is the plain percent, so 97 % gives 97.0 and not a fraction from 0 to 1.
     */
    fun oxygenSaturationRecord(r: OxygenSaturationRecord) = quantity(r, r.percentage.value, r.time, r.time)
    /**
     * HRV is passed on in milliseconds, unconverted.
     */
    fun heartRateVariabilityRecord(r: HeartRateVariabilityRmssdRecord) = quantity(r, r.heartRateVariabilityMillis, r.time, r.time)

    /** One map per sample: uuid, value (bpm), time, sourceId. */
    fun fromHeartRateRecord(r: HeartRateRecord): List<Map<String, Any?>> = r.samples.map {
        mapOf("uuid" to r.metadata.id, "value" to it.beatsPerMinute.toDouble(), "time" to it.time.toEpochMilli(), "sourceId" to r.metadata.dataOrigin.packageName)
    }

    /**
     * Period and mindfulness records carry only a time range, so both use HCRangeData.
     */
    fun fromMenstruationPeriodRecord(r: MenstruationPeriodRecord) =
        HCRangeData(r.metadata.id, r.startTime.toEpochMilli(), r.endTime.toEpochMilli(), r.metadata.dataOrigin.packageName)

    /**
     * The opt-in is required because MindfulnessSessionRecord is marked experimental.
     */
    @OptIn(ExperimentalMindfulnessSessionApi::class)
    fun mindfulnessSessionRecord(r: MindfulnessSessionRecord) =
        HCRangeData(r.metadata.id, r.startTime.toEpochMilli(), r.endTime.toEpochMilli(), r.metadata.dataOrigin.packageName)

    /**
     * exerciseType is Health Connect's Int constant widened to Long; title may be null.
     */
    fun exerciseSessionRecord(r: ExerciseSessionRecord) = HCWorkoutData(
        r.metadata.id, r.exerciseType.toLong(), r.title, r.startTime.toEpochMilli(), r.endTime.toEpochMilli(), r.metadata.dataOrigin.packageName,
    )

    /**
     * Each nutrient is nullable in the record, and a missing one stays null rather than becoming
     * 0.
     */
    fun fromNutritionRecord(r: NutritionRecord) = HCNutritionData(
        r.metadata.id, r.name, r.mealType.toLong(), r.energy?.inKilocalories, r.protein?.inGrams, r.totalCarbohydrate?.inGrams,
        r.totalFat?.inGrams, r.startTime.toEpochMilli(), r.endTime.toEpochMilli(), r.metadata.dataOrigin.packageName,
    )

    /**
     * Temperature goes out in Celsius, and the measurement location goes out as its Int constant
     * widened to Long.
     */
    fun fromBodyTemperatureRecord(r: BodyTemperatureRecord) = HCBodyTemperatureData(
        r.metadata.id, r.temperature.inCelsius, r.measurementLocation.toLong(), r.time.toEpochMilli(), r.metadata.dataOrigin.packageName,
    )

    fun recordPackageName(r: SleepSessionRecord): String = r.metadata.dataOrigin.packageName

    /** uuid, startTime, endTime, sourceId and the stages, each as stage, startTime, endTime. */
    fun sleepSessionRecord(r: SleepSessionRecord): Map<String, Any?> = mapOf(
        "uuid" to r.metadata.id,
        "startTime" to r.startTime.toEpochMilli(),
        "endTime" to r.endTime.toEpochMilli(),
        "sourceId" to r.metadata.dataOrigin.packageName,
        "stages" to r.stages.map { mapOf("stage" to it.stage.toLong(), "startTime" to it.startTime.toEpochMilli(), "endTime" to it.endTime.toEpochMilli()) },
    )
}

/*
 * Declares the types that cross the Health Connect channels and the codec that carries them. Plain
 * values use the standard encoding. Each custom type is written as one tag byte followed by its
 * fields as a list, and read back through the matching fromList or ofRaw. Enums travel as their
 * raw numbers, so those numbers and every list's field order are shared with Dart.
 */
package unnamed

import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
import com.weltatix.otterlife.platform.health_connect.HCBodyTemperatureData
import com.weltatix.otterlife.platform.health_connect.HCNutritionData
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import com.weltatix.otterlife.platform.health_connect.HCRangeData
import com.weltatix.otterlife.platform.health_connect.HCWorkoutData
import com.weltatix.otterlife.platform.health_connect.HealthDataSource
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The Health Connect channels Dart calls ("...HealthConnectHostApi.<method>"); their handlers are HealthConnectMessageHandler and HealthConnectQueryHandler. */
interface HealthConnectHostApi {
    companion object {
        /**
         * lazy only hands out the codec object, which as a Kotlin object exists once per process.
         */
        val codec: MessageCodec<Any?> by lazy { HealthConnectHostApiCodec }
    }
}

/** Health Connect's SDK status as Dart sees it; the reply carries raw. */
enum class HealthConnectAvailability(val raw: Int) {
    /**
     * Dart gets raw, not the ordinal, so renumbering breaks the mapping on the other side.
     */
    UNAVAILABLE(0),
    UPDATEREQUIRED(1),
    AVAILABLE(2),
}

/** A Health Connect permission Dart asks about, with the Android permission it stands for. */
enum class HealthConnectPermission(val raw: Int, val permission: String) {
    /**
     * raw is what the codec writes under tag 128. The string is what the permission contract
     * takes, and what the granted set is checked against.
     */
    READ_STEPS(0, "android.permission.health.READ_STEPS"),
    READ_DISTANCE(1, "android.permission.health.READ_DISTANCE"),
    READ_HEART_RATE(2, "android.permission.health.READ_HEART_RATE"),
    READ_RESTING_HEART_RATE(3, "android.permission.health.READ_RESTING_HEART_RATE"),
    READ_OXYGEN_SATURATION(4, "android.permission.health.READ_OXYGEN_SATURATION"),
    READ_ACTIVE_CALORIES_BURNED(5, "android.permission.health.READ_ACTIVE_CALORIES_BURNED"),
    READ_TOTAL_CALORIES_BURNED(6, "android.permission.health.READ_TOTAL_CALORIES_BURNED"),
    READ_SLEEP(7, "android.permission.health.READ_SLEEP"),
    READ_EXERCISE(8, "android.permission.health.READ_EXERCISE"),
    READ_WEIGHT(9, "android.permission.health.READ_WEIGHT"),
    WRITE_WEIGHT(10, "android.permission.health.WRITE_WEIGHT"),
    READ_HYDRATION(11, "android.permission.health.READ_HYDRATION"),
    WRITE_HYDRATION(12, "android.permission.health.WRITE_HYDRATION"),
    READ_VO2_MAX(13, "android.permission.health.READ_VO2_MAX"),
    READ_RESPIRATORY_RATE(14, "android.permission.health.READ_RESPIRATORY_RATE"),
    READ_BODY_TEMPERATURE(15, "android.permission.health.READ_BODY_TEMPERATURE"),
    READ_MENSTRUATION(16, "android.permission.health.READ_MENSTRUATION"),
    WRITE_MENSTRUATION(17, "android.permission.health.WRITE_MENSTRUATION"),
    READ_NUTRITION(18, "android.permission.health.READ_NUTRITION"),
    WRITE_NUTRITION(19, "android.permission.health.WRITE_NUTRITION"),
    READ_HEART_RATE_VARIABILITY(20, "android.permission.health.READ_HEART_RATE_VARIABILITY"),
    READ_MINDFULNESS(21, "android.permission.health.READ_MINDFULNESS");

    companion object {
        /**
         * An unknown number gives null, so raw 22 decodes as a null permission instead of
         * throwing.
         */
        fun ofRaw(raw: Int) = entries.firstOrNull { it.raw == raw }
    }
}

/** A Health Connect feature checkFeature asks about, by code, with the client's feature constant. */
@OptIn(ExperimentalMindfulnessSessionApi::class)
enum class PermissionType(val code: Int, val feature: Int) {
    /**
     * code is the number Dart uses; feature is the client's constant passed to getFeatureStatus.
     */
    READ_HEALTH_DATA_IN_BACKGROUND(0, HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND),
    READ_HEALTH_DATA_HISTORY(1, HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_HISTORY),
    /**
     * This feature constant is marked experimental, hence the opt-in on the enum.
     */
    MINDFULNESS_SESSION(2, HealthConnectFeatures.FEATURE_MINDFULNESS_SESSION),
}

/** A meal the user enters in Dart, written to Health Connect by addNutrition. Times are epoch milliseconds. */
data class NutritionRecord(
    val name: String?,
    val mealType: Long,
    val energyKcal: Double?,
    val proteinGrams: Double?,
    val carbsGrams: Double?,
    val fatGrams: Double?,
    val startTime: Long,
    val endTime: Long,
) {
    /**
     * Positions 0 to 7 here must match the indexes fromList reads.
     */
    fun toList(): List<Any?> = listOf(name, mealType, energyKcal, proteinGrams, carbsGrams, fatGrams, startTime, endTime)

    companion object {
        // Whole numbers arrive as Int or Long depending on size, so they pass through
        // Number.toLong. The Double fields instead need a real double, and an integer value there
        // throws ClassCastException.
        fun fromList(list: List<Any?>) = NutritionRecord(
            list[0] as String?, (list[1] as Number).toLong(), list[2] as Double?, list[3] as Double?, list[4] as Double?,
            list[5] as Double?, (list[6] as Number).toLong(), (list[7] as Number).toLong(),
        )
    }
}

object HealthConnectHostApiCodec : StandardMessageCodec() {
    /**
     * Tags 128 to 135 belong to this codec; any other byte falls through to the standard types.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        // Permissions travel as their raw Int and are decoded through ofRaw.
        128.toByte() -> (readValue(buffer) as Int?)?.let { HealthConnectPermission.ofRaw(it) }
        // as? turns a payload that is not a list into null rather than an exception.
        129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { HCQuantityData.fromList(it) }
        130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { HCRangeData.fromList(it) }
        131.toByte() -> (readValue(buffer) as? List<Any?>)?.let { HCWorkoutData.fromList(it) }
        132.toByte() -> (readValue(buffer) as? List<Any?>)?.let { HCNutritionData.fromList(it) }
        133.toByte() -> (readValue(buffer) as? List<Any?>)?.let { HCBodyTemperatureData.fromList(it) }
        134.toByte() -> (readValue(buffer) as? List<Any?>)?.let { HealthDataSource.fromList(it) }
        135.toByte() -> (readValue(buffer) as? List<Any?>)?.let { NutritionRecord.fromList(it) }
        else -> super.readValueOfType(type, buffer)
    }

    /**
     * Mirrors readValueOfType with the same tags. For example, a NutritionRecord goes out as byte
     * 135 followed by its 8-field list.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // Anything not matched goes to the standard codec, which throws IllegalArgumentException
        // for types it does not know.
        when (value) {
            is HealthConnectPermission -> { stream.write(128); writeValue(stream, value.raw) }
            is HCQuantityData -> { stream.write(129); writeValue(stream, value.toList()) }
            is HCRangeData -> { stream.write(130); writeValue(stream, value.toList()) }
            is HCWorkoutData -> { stream.write(131); writeValue(stream, value.toList()) }
            is HCNutritionData -> { stream.write(132); writeValue(stream, value.toList()) }
            is HCBodyTemperatureData -> { stream.write(133); writeValue(stream, value.toList()) }
            is HealthDataSource -> { stream.write(134); writeValue(stream, value.toList()) }
            is NutritionRecord -> { stream.write(135); writeValue(stream, value.toList()) }
            else -> super.writeValue(stream, value)
        }
    }
}

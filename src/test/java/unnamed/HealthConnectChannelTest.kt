/*
 * Drives the HealthConnectHostApi Pigeon channels registered by MainActivity's engine against
 * HealthConnectService, whose records, granted permissions, page size and unavailable features
 * each test sets directly. Every request goes through send, which encodes the arguments with the
 * host codec and idles the main looper so the reply arrives before the next line. call then
 * unwraps that reply as a list whose first element is either the result or an error code. Records
 * written through the channel carry the app's package name as sourceId, while records put directly
 * carry another package, which lets the delete tests tell the app's own samples from foreign ones.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.NutritionRecord as HcNutritionRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Volume
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.platform.health_connect.HCNutritionData
import com.weltatix.otterlife.platform.health_connect.HCQuantityData
import com.weltatix.otterlife.platform.health_connect.HCRangeData
import healthconnect.standin.HealthConnectService
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class HealthConnectChannelTest {
    /**
     * The Robolectric application; its packageName is the sourceId expected on samples the host
     * writes.
     */
    private val context = RuntimeEnvironment.getApplication()

    private lateinit var activity: MainActivity
    private val engine get() = activity.flutterEngine!!

    private fun send(method: String, args: List<Any?>, onReply: (Any?) -> Unit) {
        // The channel name is PREFIX plus the method, e.g. PREFIX + ".querySteps", matching the
        // names the host registers.
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PREFIX.$method", HealthConnectHostApi.codec).send(args, onReply)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pigeon replies are lists, [value] on success and [code, message, details] on error, so index
     * 0 is read either as the result or as the error code. The cast throws if no reply came.
     */
    private fun call(method: String, args: List<Any?>): List<*> {
        var answer: Any? = null
        send(method, args) { answer = it }
        return answer as List<*>
    }

    /**
     * Adds the read permission for every given record type, and the write permission too only when
     * write is true; grants accumulate until reset.
     */
    private fun grant(vararg types: KClass<out androidx.health.connect.client.records.Record>, write: Boolean = false) = types.forEach {
        HealthConnectService.granted += HealthPermission.getReadPermission(it)
        if (write) HealthConnectService.granted += HealthPermission.getWritePermission(it)
    }

    /**
     * Hours count from DAY1 in milliseconds, so at(25) lies one hour past the end of the first day
     * and outside a [DAY1, DAY1 + DAY) query.
     */
    private fun at(hour: Long) = Instant.ofEpochMilli(DAY1 + hour * HOUR)

    /**
     * A ten-minute manual step record with no zone offsets, starting at the given hour.
     */
    private fun steps(hour: Long, count: Long) = StepsRecord(at(hour), null, at(hour).plusSeconds(600), null, count, Metadata.manualEntry())

    private fun water(hour: Long, ml: Double) = HydrationRecord(at(hour), null, at(hour).plusSeconds(10), null, Volume.milliliters(ml), Metadata.manualEntry())

    @Before
    fun makeHealthConnectAvailable() {
        // HealthConnectService is a shared object, so records and grants left by earlier tests are
        // cleared first.
        HealthConnectService.reset()
        // Any object registered under "healthconnect" is enough for the host to report the service
        // as present; removing it later yields UNAVAILABLE.
        shadowOf(context).setSystemService("healthconnect", Any())
        // The user opens the app: MainActivity's engine holds the Health Connect channels.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun queryStepsRepliesOneDaysRecordsOverSeveralPages() {
        grant(StepsRecord::class)
        listOf(steps(1, 100), steps(2, 200), steps(3, 300), steps(25, 999)).forEach { HealthConnectService.put(it) }
        // With a page size of 2, the three first-day records span two pages, so getting all three
        // proves the host reads past the first page. The hour-25 record is dropped by the time
        // range.
        HealthConnectService.pageSize = 2
        val reply = call("querySteps", listOf(DAY1, DAY1 + DAY)) [0] as List<*>
        assertEquals(listOf(100.0, 200.0, 300.0), reply.map { (it as HCQuantityData).value })
        // Records put without a source all come back with the same foreign package, which appears
        // once after distinct.
        assertEquals(listOf("com.example.other"), reply.map { (it as HCQuantityData).sourceId }.distinct())
    }

    @Test
    fun queryWithoutPermissionOrService_repliesTheError() {
        HealthConnectService.put(steps(1, 100))
        // Without a grant the read fails, and the reply's first element is the exception's simple
        // class name.
        assertEquals("SecurityException", call("querySteps", listOf(DAY1, DAY1 + DAY))[0])
        // Removing the service makes the status UNAVAILABLE, and the grant that follows no longer
        // helps: reads now fail with UnsupportedOperationException.
        shadowOf(context).removeSystemService("healthconnect")
        assertEquals(listOf(HealthConnectAvailability.UNAVAILABLE.raw), call("getSdkStatus", listOf()))
        grant(StepsRecord::class)
        assertEquals("UnsupportedOperationException", call("querySteps", listOf(DAY1, DAY1 + DAY))[0])
    }

    @Test
    fun statusAndPermissions() {
        // checkPermissions answers a map keyed by the asked permissions, true only where a read
        // permission was granted.
        assertEquals(listOf(HealthConnectAvailability.AVAILABLE.raw), call("getSdkStatus", listOf()))
        grant(StepsRecord::class)
        val perms = listOf(HealthConnectPermission.READ_STEPS, HealthConnectPermission.READ_SLEEP)
        assertEquals(
            listOf(mapOf(HealthConnectPermission.READ_STEPS to true, HealthConnectPermission.READ_SLEEP to false)),
            call("checkPermissions", listOf(perms)),
        )
    }

    @Test
    fun whatTheUserAllowsInThePermissionDialogIsWhatCheckPermissionsAnswersUntilRevoked() {
        val perms = listOf(HealthConnectPermission.READ_HEART_RATE, HealthConnectPermission.READ_SLEEP)
        var answer: Any? = null
        // Uses send rather than call, because the reply is only delivered after the permission
        // dialog's result reaches the activity.
        send("requestPermissions", listOf(perms)) { answer = it }
        // In the system dialog the user allows heart rate only: the system grants it, the dialog returns.
        val dialog = shadowOf(activity).lastRequestedPermission
        // The Android permission string behind READ_HEART_RATE, the one entry the user allows.
        val allowed = HealthConnectPermission.READ_HEART_RATE.permission
        // Granting it in the package manager makes the later checkPermissions call see the same
        // outcome as the dialog result.
        context.packageManager.grantRuntimePermission(context.packageName, allowed, Process.myUserHandle())
        // Results line up index by index with requestedPermissions, so only the heart-rate slot is
        // GRANTED and the sleep slot is DENIED.
        activity.onRequestPermissionsResult(dialog.requestCode, dialog.requestedPermissions, dialog.requestedPermissions.map {
            if (it == allowed) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }.toIntArray())
        shadowOf(Looper.getMainLooper()).idle()
        val expected = listOf(mapOf(HealthConnectPermission.READ_HEART_RATE to true, HealthConnectPermission.READ_SLEEP to false))
        assertEquals(expected, answer)
        assertEquals(expected, call("checkPermissions", listOf(perms)))
        // Revoking replies [null] and turns every asked permission false, including the one
        // granted through the dialog.
        assertEquals(listOf(null), call("revokeAllPermissions", listOf()))
        assertEquals(listOf(perms.associateWith { false }), call("checkPermissions", listOf(perms)))
    }

    @Test
    fun checkFeatureAndRevokeAllPermissions() {
        val history = listOf(PermissionType.READ_HEALTH_DATA_HISTORY.code)
        // checkFeature takes a PermissionType code; the feature counts as available until it is
        // added to unavailableFeatures.
        assertEquals(listOf(true), call("checkFeature", history))
        HealthConnectService.unavailableFeatures += HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_HISTORY
        assertEquals(listOf(false), call("checkFeature", history))
        grant(StepsRecord::class)
        // Revoking clears the read grant made just before it, so READ_STEPS checks false
        // afterwards.
        assertEquals(listOf(null), call("revokeAllPermissions", listOf()))
        assertEquals(listOf(mapOf(HealthConnectPermission.READ_STEPS to false)), call("checkPermissions", listOf(listOf(HealthConnectPermission.READ_STEPS))))
    }

    @Test
    fun querySleepKeepsTheAskedSourcesAndSleepSourcesListsThemOnce() {
        grant(SleepSessionRecord::class)
        // One deep stage, from hour 1 to hour 3, inside the first session.
        val stage = SleepSessionRecord.Stage(at(1), at(3), SleepSessionRecord.STAGE_TYPE_DEEP)
        HealthConnectService.put(SleepSessionRecord(at(0), null, at(6), null, Metadata.manualEntry(), stages = listOf(stage)), "com.sec.android.app.shealth")
        HealthConnectService.put(SleepSessionRecord(at(22), null, at(23), null, Metadata.manualEntry()), "com.sec.android.app.shealth")
        HealthConnectService.put(SleepSessionRecord(at(1), null, at(5), null, Metadata.manualEntry()), "com.google.android.apps.fitness")
        // The 12-hour window drops the hour-22 session and the source filter drops the other
        // package's session, leaving exactly one.
        val sessions = call("querySleep", listOf(DAY1, DAY1 + 12 * HOUR, listOf("com.sec.android.app.shealth")))[0] as List<*>
        assertEquals(1, sessions.size)
        val session = sessions[0] as Map<*, *>
        assertEquals(at(0).toEpochMilli(), session["startTime"])
        // Stages come back as maps; the stage type is the Long value of
        // SleepSessionRecord.STAGE_TYPE_DEEP.
        assertEquals(listOf(mapOf("stage" to 5L, "startTime" to at(1).toEpochMilli(), "endTime" to at(3).toEpochMilli())), session["stages"])
        // Over the whole day both packages have sessions, and the package with two sessions still
        // yields a single source entry.
        val sources = call("querySleepSources", listOf(DAY1, DAY1 + DAY))[0] as List<*>
        assertEquals(listOf("Google Fit", "Samsung"), sources.map { (it as com.weltatix.otterlife.platform.health_connect.HealthDataSource).name })
    }

    @Test
    fun waterAddedReadsBackAndDeleteRemovesOnlyOwnMatchingSamples() {
        // Before the write grant, the call replies the NO_WRITE_PERMISSION code instead of
        // succeeding.
        assertEquals("NO_WRITE_PERMISSION", call("addDietaryWater", listOf(250, at(1).toEpochMilli()))[0])
        grant(HydrationRecord::class, write = true)
        assertEquals(listOf(null), call("addDietaryWater", listOf(250, at(1).toEpochMilli())))
        call("addDietaryWater", listOf(300, at(2).toEpochMilli()))
        HealthConnectService.put(water(3, 250.0))
        val read = { (call("queryDietaryWater", listOf(DAY1, DAY1 + DAY))[0] as List<*>).map { (it as HCQuantityData).value to it.sourceId } }
        // Samples come back in start-time order: the two written through the channel carry the
        // app's package, and the directly put 250 ml sample carries the foreign one.
        assertEquals(listOf(250.0 to context.packageName, 300.0 to context.packageName, 250.0 to "com.example.other"), read())
        // The own and the foreign sample both hold 250 ml, but only the own one is deleted, so the
        // reply is true. The repeat call finds no own 250 ml sample and replies false. Here the
        // amount is the third argument.
        assertEquals(listOf(true), call("deleteWaterSamples", listOf(DAY1, DAY1 + DAY, 250)))
        assertEquals(listOf(300.0 to context.packageName, 250.0 to "com.example.other"), read())
        assertEquals(listOf(false), call("deleteWaterSamples", listOf(DAY1, DAY1 + DAY, 250)))
    }

    @Test
    fun weightAddedReadsBackAndDeleteRemovesOnlyOwnMatchingSamples() {
        grant(WeightRecord::class, write = true)
        call("addWeight", listOf(70.5, at(1).toEpochMilli()))
        call("addWeight", listOf(71.0, at(2).toEpochMilli()))
        HealthConnectService.put(WeightRecord(at(3), null, Mass.kilograms(70.5), Metadata.manualEntry()))
        // The amount comes first here, then the range. The own 70.5 kg sample at hour 1 goes,
        // while the foreign 70.5 kg at hour 3 and the own 71.0 kg stay.
        assertEquals(listOf(true), call("deleteWeightSamples", listOf(70.5, DAY1, DAY1 + DAY)))
        val left = call("queryWeight", listOf(DAY1, DAY1 + DAY))[0] as List<*>
        assertEquals(listOf(71.0 to at(2).toEpochMilli(), 70.5 to at(3).toEpochMilli()), left.map { (it as HCQuantityData).value to it.startTime })
    }

    @Test
    fun menstrualFlowAddedReadsBackAndDeleteRemovesOnlyOwnPeriods() {
        grant(MenstruationPeriodRecord::class, write = true)
        call("addMenstrualFlow", listOf(at(0).toEpochMilli(), at(20).toEpochMilli()))
        HealthConnectService.put(MenstruationPeriodRecord(at(1), null, at(21), null, Metadata.manualEntry()))
        val read = { (call("queryMenstrualFlow", listOf(DAY1, DAY1 + DAY))[0] as List<*>).map { (it as HCRangeData).sourceId } }
        assertEquals(listOf(context.packageName, "com.example.other"), read())
        // This delete replies [null] rather than a Boolean, and it keeps the foreign period
        // although both periods overlap the range.
        assertEquals(listOf(null), call("deleteMenstrualFlow", listOf(DAY1, DAY1 + DAY)))
        assertEquals(listOf("com.example.other"), read())
    }

    @Test
    fun nutritionAddedReadsBackAndDeleteRemovesOnlyOwnMeals() {
        grant(HcNutritionRecord::class, write = true)
        // This is the channel's NutritionRecord, not the Health Connect class imported as
        // HcNutritionRecord; its last two values are start and end in epoch milliseconds.
        val meal = NutritionRecord("Lunch", 2, 650.0, 30.0, 80.0, 20.0, at(12).toEpochMilli(), at(13).toEpochMilli())
        assertEquals(listOf(null), call("addNutrition", listOf(meal)))
        HealthConnectService.put(HcNutritionRecord(at(8), null, at(9), null, Metadata.manualEntry(), name = "Breakfast"))
        val read = { (call("queryNutrition", listOf(DAY1, DAY1 + DAY))[0] as List<*>).map { it as HCNutritionData } }
        // single fails unless exactly one meal carries the app's package.
        val mine = read().single { it.sourceId == context.packageName }
        assertEquals(listOf("Lunch", 650.0, 30.0, 80.0, 20.0), listOf(mine.name, mine.energyKcal, mine.proteinGrams, mine.carbsGrams, mine.fatGrams))
        // Replies true while an own meal was deleted and false once none are left; the foreign
        // Breakfast survives both calls.
        assertEquals(listOf(true), call("deleteNutrition", listOf(DAY1, DAY1 + DAY)))
        assertEquals(listOf("Breakfast"), read().map { it.name })
        assertEquals(listOf(false), call("deleteNutrition", listOf(DAY1, DAY1 + DAY)))
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi"
        /**
         * One hour and one day in milliseconds, so DAY is 86_400_000.
         */
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR
        const val DAY1 = 1_700_000_000_000L
    }
}

/*
 * Exercises NoWearableHealthHostApi in three areas. Sleep sessions come from keyguard usage
 * events, which need usage-stats access; the steps permission follows ACTIVITY_RECOGNITION; and
 * steps are read from Health Connect. The default time zone is pinned to UTC before the activity
 * starts and restored afterwards, so an hour offset from DAY1 is also the wall-clock hour the host
 * uses to tell night from day. Replies are read as Pigeon lists, with the result at index 0.
 */
package unnamed

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.weltatix.otterlife.MainActivity
import healthconnect.standin.HealthConnectService
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder
import java.time.Instant
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NoWearableHealthChannelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val savedZone = TimeZone.getDefault()
    private lateinit var activity: MainActivity

    @Before
    fun openTheApp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    private fun call(method: String, args: Any? = null): List<*> {
        var answer: Any? = null
        // Here codec is a function call, unlike the property used by the other host APIs.
        BasicMessageChannel<Any?>(activity.flutterEngine!!.dartExecutor, "$PREFIX.$method", NoWearableHealthHostApi.codec())
            .send(args) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        return answer as List<*>
    }

    /**
     * Sets the usage-stats app-op for this uid and package: MODE_ALLOWED lets the host read usage
     * events, and MODE_IGNORED denies it.
     */
    private fun usageAccess(mode: Int) = shadowOf(context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, mode)

    /**
     * Adds a keyguard event from the "android" package; fractional hours work, e.g. 30.5 gives
     * DAY1 + 109_800_000 ms.
     */
    private fun keyguard(hour: Double, type: Int) = shadowOf(context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        .addEvent(EventBuilder.buildEvent().setPackage("android").setTimeStamp(DAY1 + (hour * HOUR).toLong()).setEventType(type).build())

    @Test
    fun aNightsLockAndUnlockIsOneSleepSessionADaytimeLockIsNot() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // KEYGUARD_SHOWN marks the screen locking and KEYGUARD_HIDDEN its unlocking, so the locked
        // spans are hours 14 to 17 and 23 to 30.5.
        keyguard(13.0, UsageEvents.Event.KEYGUARD_HIDDEN)
        keyguard(14.0, UsageEvents.Event.KEYGUARD_SHOWN) // locked 3 h in the afternoon
        keyguard(17.0, UsageEvents.Event.KEYGUARD_HIDDEN)
        keyguard(23.0, UsageEvents.Event.KEYGUARD_SHOWN) // bedtime
        keyguard(30.5, UsageEvents.Event.KEYGUARD_HIDDEN) // 06:30 next morning

        assertEquals(listOf(true), call("checkSleepPermissions"))
        // The 12-to-35-hour window holds both locked spans, yet only the overnight one, 7.5 h
        // long, comes back, tagged CORE.
        val request = NoWearableQuantityRequest(DAY1 + 12 * HOUR, DAY1 + 35 * HOUR, listOf(QuantityType.SLEEP))
        assertEquals(
            listOf(listOf(HealthSession(DAY1 + 23 * HOUR, DAY1 + (30.5 * HOUR).toLong(), DataSource.CORE))),
            call("querySleep", listOf(request)),
        )
    }

    @Test
    fun withoutUsageAccessSleepIsDeniedAndEmpty() {
        usageAccess(AppOpsManager.MODE_IGNORED)
        keyguard(21.0, UsageEvents.Event.KEYGUARD_HIDDEN)
        keyguard(23.0, UsageEvents.Event.KEYGUARD_SHOWN)
        keyguard(30.0, UsageEvents.Event.KEYGUARD_HIDDEN)
        // With usage access ignored, the host reports no permission and answers an empty list,
        // even though the events describe a night.
        assertEquals(listOf(false), call("checkSleepPermissions"))
        assertEquals(listOf(emptyList<Any>()), call("querySleep", listOf(NoWearableQuantityRequest(DAY1, DAY1 + 30 * HOUR, null))))
    }

    @Test
    fun stepsPermissionFollowsActivityRecognitionAndARefusedRequestIsFalse() {
        shadowOf(context).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertEquals(listOf(false), call("checkStepsPermissions"))
        var answer: Any? = null
        // Sent directly because the reply waits for the dialog result; call would read the answer
        // before it exists.
        BasicMessageChannel<Any?>(activity.flutterEngine!!.dartExecutor, "$PREFIX.requestStepsPermissions", NoWearableHealthHostApi.codec())
            .send(null) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The user refuses in the system dialog.
        val dialog = shadowOf(activity).lastRequestedPermission
        // One DENIED result for the requested permission makes the pending reply [false].
        activity.onRequestPermissionsResult(dialog.requestCode, dialog.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answer)
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertEquals(listOf(true), call("checkStepsPermissions"))
    }

    @Test
    fun queryStepsSumsHealthConnectStepsPerStartTimeAndAnswersNoneWithoutPermission() {
        HealthConnectService.reset()
        shadowOf(context).setSystemService("healthconnect", Any())
        val start = Instant.ofEpochMilli(DAY1 + 9 * HOUR)
        // Both records share one start time; the host adds them, 300 + 200 = 500, into a single
        // Step ending 1 ms after that start.
        HealthConnectService.put(StepsRecord(start, null, start.plusSeconds(600), null, 300, Metadata.manualEntry()))
        HealthConnectService.put(StepsRecord(start, null, start.plusSeconds(900), null, 200, Metadata.manualEntry()))

        val request = NoWearableQuantityRequest(DAY1, DAY1 + 24 * HOUR, listOf(QuantityType.STEPS))
        // Without READ_STEPS the read fails and the reply is no steps.
        assertEquals(listOf(emptyList<Any>()), call("querySteps", listOf(request)))
        // With the read permission granted, the same request now returns the summed step.
        HealthConnectService.granted += HealthPermission.getReadPermission(StepsRecord::class)
        assertEquals(
            listOf(listOf(Step(start.toEpochMilli(), start.toEpochMilli() + 1, 500, DataSource.HEALTH_CONNECT))),
            call("querySteps", listOf(request)),
        )
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.NoWearableHealthHostApi"
        const val HOUR = 3_600_000L
        const val DAY1 = 1_767_225_600_000L // 2026-01-01 00:00 UTC
    }
}

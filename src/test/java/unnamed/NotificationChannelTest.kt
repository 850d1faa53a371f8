/*
 * Sends NotificationHostApi calls through MainActivity's engine and inspects Robolectric's shadows
 * of the alarm manager, the notification manager and service starts. Each test gets a new
 * instance, and with it a fresh activity and engine from the property initializers.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.service.foreground.OtterNotificationService
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotificationChannelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * The shared payload: title, body, 8 and 30 as the hour and minute the alarm lands on, and
     * "water_1" as the id used to list and cancel it.
     */
    private val data = NotificationData("Drink water", "Time for a glass", null, null, null, 8L, 30L, null, "water_1", false, null)

    private fun call(method: String, args: Any?): List<*> {
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PREFIX.$method", NotificationHostApi.codec)
            .send(args) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        return answer as List<*>
    }

    @Test
    fun aScheduledNotificationSetsAnExactAlarmIsListedAndCancelledById() {
        // Allows exact alarms so scheduleNotification can set one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        assertEquals(listOf(null), call("scheduleNotification", listOf(data)))

        // single fails if the call set zero alarms or several.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(true, alarm.isAllowWhileIdle)
        // Read back in the default zone, the trigger time falls at 08:30.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(8 to 30, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        assertEquals(listOf(listOf("water_1")), call("getPendingNotifications", null))

        // Cancelling by id removes the alarm and drops the id from the pending list.
        assertEquals(listOf(null), call("cancelNotification", listOf("water_1")))
        assertNull(alarms.nextScheduledAlarm)
        assertEquals(listOf(emptyList<Any>()), call("getPendingNotifications", null))
    }

    @Test
    fun showNotificationPostsTheTitleAndBodyDartGave() {
        call("showNotification", listOf(data))
        val shown = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Drink water", shadowOf(shown).contentTitle)
        assertEquals("Time for a glass", shadowOf(shown).contentText)
    }

    @Test
    fun startForegroundServiceStartsTheServiceAtMostOncePerSecond() {
        // Resets the static start time so that a start from an earlier test cannot fall within the
        // one-second window.
        PlatformUtils.lastServiceStartTime = 0L
        assertEquals(listOf(null), call("startForegroundService", listOf<Any?>()))
        assertEquals(OtterNotificationService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
        // The second start follows at once, inside that window, so no further service start is
        // recorded.
        call("startForegroundService", listOf<Any?>())
        assertNull(shadowOf(context).nextStartedService)
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.NotificationHostApi"
    }
}

/*
 * Follows local notifications and the step-counting foreground service on Robolectric. The first
 * test schedules a notification through NotificationHostApi as Dart would and takes the alarm this
 * leaves in AlarmManager. It hands that alarm's intent to NotificationReceiver, then checks the
 * shown notification, the trackLocalNotification call to Dart and the tap intent. The second test
 * starts OtterNotificationService against a shadow step counter sensor and checks its ongoing
 * notification and its periodic work. It also checks the step text after two readings and the
 * restart when the notification is deleted.
 */
package com.weltatix.otterlife.service

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.Configuration
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.service.foreground.ForegroundNotificationDeleteReceiver
import com.weltatix.otterlife.service.foreground.OtterNotificationService
import com.weltatix.otterlife.service.notification.NotificationReceiver
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import unnamed.JsonParser
import unnamed.NotificationData
import unnamed.NotificationFlutterApi
import unnamed.NotificationHostApi

@RunWith(RobolectricTestRunner::class)
class LocalNotificationsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * The notification Dart schedules. Its id water_1 and its title come back in the tracking
     * call, and the tap intent must carry an equal copy as JSON.
     */
    private val data = NotificationData("Drink water", "Time for a glass", null, null, null, 8L, 30L, null, "water_1", false, null)

    @Test
    fun aScheduledNotificationFiresShowsAndIsTracked() {
        // The user opens the app; Dart schedules the notification and listens for trackLocalNotification.
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
        var tracked: Any? = null
        // Stands in for Dart: keeps the tracking message and replies with the empty success
        // envelope.
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PIGEON.NotificationFlutterApi.trackLocalNotification", NotificationFlutterApi.codec)
            .setMessageHandler { message, reply -> tracked = message; reply.reply(listOf(null)) }
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PIGEON.NotificationHostApi.scheduleNotification", NotificationHostApi.codec)
            .send(listOf(data)) {}
        // Running the main looper lets the host handler process the schedule call, which must
        // leave exactly one alarm.
        shadowOf(Looper.getMainLooper()).idle()
        val alarm = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        // This is the intent the alarm would deliver; passing it to NotificationReceiver by hand
        // stands in for the alarm firing.
        val fired = shadowOf(alarm.operation).savedIntent

        NotificationReceiver().onReceive(context, fired)

        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("Drink water", shadowOf(shown).contentTitle)
        // Tracking sends the notification's id and title, in that order.
        assertEquals(listOf("water_1", "Drink water"), tracked)
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(data, JsonParser.fromJson(NotificationData::class.java, tap.getStringExtra("notificationData")))
        assertEquals("com.weltatix.otterlife.MainActivity", tap.component!!.className)
    }

    @Test
    fun theServiceKeepsTheOngoingStepsNotificationAndItsWork() {
        // WorkManager.initialize throws when called a second time, so it runs only if no earlier
        // test set WorkManager up.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        // The sensor is registered before the service starts, so the service finds a step counter
        // when it is created.
        shadowOf(sensorManager).addSensor(counter)
        val service = Robolectric.buildService(OtterNotificationService::class.java).create().startCommand(0, 1).get()

        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(233, shadowOf(service).lastForegroundNotificationId)
        // One entry under this unique name shows that the service enqueued its periodic work
        // exactly once.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("otter_periodic_work").get().size)

        // The first reading, 1200, acts as the baseline: after 1450 arrives, the text shows 1450 −
        // 1200 = 250 steps.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(1200f)).setTimestamp(1L).build())
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(1450f)).setTimestamp(1L).build())
        val ongoing = shadowOf(notifications).getNotification(233)
        assertEquals("Steps today: 250", shadowOf(ongoing).contentText)

        // Delivering the delete broadcast must start the service again.
        ForegroundNotificationDeleteReceiver().onReceive(context, Intent())
        assertEquals(OtterNotificationService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }

    private companion object {
        const val PIGEON = "dev.flutter.pigeon.com.weltatix.otterlife"
    }
}

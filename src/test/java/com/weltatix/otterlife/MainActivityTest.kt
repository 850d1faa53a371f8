package com.weltatix.otterlife

import android.content.Intent
import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppEmitterHolder
import unnamed.NativeNavigatorFlutterApi
import unnamed.NotificationFlutterApi
import unnamed.TimeChangeReceiver
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val pigeon = "dev.flutter.pigeon.com.weltatix.otterlife."

    private fun timeReceivers() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        .filter { it.broadcastReceiver is TimeChangeReceiver }

    @Test
    fun openingTheAppRegistersEveryChannelAndTheTimeReceiver() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val channels = controller.get().flutterEngine!!.dartExecutor.registeredChannels
        for (name in listOf(
            "BelvinorWearableHostApi.disconnectDevice", "OppoWatchHostApi.tryAwakeWatchApp", "QueryServiceHostApi.hasAppleWatch",
            "SystemSettingHostApi.getCurrentLanguage", "AndroidPayHostApi.openAlipayContract", "AppLifecycleHostApi.onHomeLaunch",
            "NativeNavigatorHostApi.openHuaweiHealthSync", "HealthConnectHostApi.queryMindfulness", "HuaweiLiteWearableHostApi.getWearableDevices",
            "NoWearableHealthHostApi.querySleep", "GoogleReviewHostApi.startGoogleReview", "DataServiceHostApi.getAllWatchInfo",
            "AndroidWidgetHostApi.addWidgetToDesktop", "CacheManagerHostApi.clearTempFiles", "AppIconHostApi.setAppIcon",
        )) assertTrue(name, pigeon + name in channels)
        assertNotNull(MainActivity.huaweiWearableApi)
        // NotificationReceiver reports shown notifications through the activity's NotificationFlutterApi.
        assertNotNull(unnamed.AppContextHolder.notificationFlutterApi)
        assertEquals(1, timeReceivers().size)

        controller.pause().stop().destroy()
        assertNull(MainActivity.huaweiWearableApi)
        assertNull(unnamed.AppContextHolder.notificationFlutterApi)
        assertEquals(0, timeReceivers().size)
    }

    @Test
    fun aWidgetTapOpensItsPageInDartAndIsReported() {
        val reported = mutableListOf<String>()
        AppEmitterHolder.emitter = unnamed.AppEmitter { event, _ -> reported.add("${event.action.name}:${event.source?.name}") }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("WIDGET_NAVIGATION", "otterlife://water").putExtra("WIDGET_SOURCE", "drink_medium")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        val opened = mutableListOf<Any?>()
        BasicMessageChannel<Any?>(activity.flutterEngine!!.dartExecutor, pigeon + "NativeNavigatorFlutterApi.launchUrl", NativeNavigatorFlutterApi.codec)
            .setMessageHandler { message, reply -> opened.add(message); reply.reply(listOf(null)) }

        // Launched cold, the activity was not ready at configureFlutterEngine: the page opens after 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS)
        assertEquals(emptyList<Any?>(), opened)
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf(listOf("otterlife://water", "")), opened)
        assertEquals(listOf("open_app_from_widget:drink_medium"), reported)

        // Once resumed, a new widget tap opens its page after 300 ms.
        controller.newIntent(Intent().putExtra("WIDGET_NAVIGATION", "otterlife://meal").putExtra("WIDGET_SOURCE", "meal_small"))
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf("otterlife://meal", ""), opened.last())
        AppEmitterHolder.emitter = null
    }

    @Test
    fun aNotificationTapIsSentToDart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val clicked = mutableListOf<Any?>()
        BasicMessageChannel<Any?>(activity.flutterEngine!!.dartExecutor, pigeon + "NotificationFlutterApi.processClick", NotificationFlutterApi.codec)
            .setMessageHandler { message, reply -> clicked.add(message); reply.reply(listOf(null)) }

        controller.newIntent(Intent().putExtra("notificationData", "{\"title\":\"Drink water\",\"body\":\"\",\"identifier\":\"water-9\"}"))
        assertEquals(listOf(listOf("water-9", "Drink water")), clicked)
        // An intent without the extra sends nothing.
        controller.newIntent(Intent())
        assertEquals(1, clicked.size)
    }
}

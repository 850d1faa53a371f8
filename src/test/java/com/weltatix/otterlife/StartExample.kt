package com.weltatix.otterlife

import androidx.work.WorkManager
import com.weltatix.otterlife.app_widget.WidgetAutoDiscovery
import io.flutter.embedding.engine.FlutterEngineGroupCache
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppIconHostApi
import unnamed.AppLocaleManager

/**
 * The README's start command: Robolectric starts the program as Android does (App from the manifest),
 * then the user opens MainActivity, whose engine registers every channel; Dart's part asks for the app icon.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        println("Started ${app.javaClass.name} (${app.packageName}), app language ${AppLocaleManager.getAppLocale()}")
        println("WorkManager initialized: ${WorkManager.isInitialized()}")
        println("Engine group \"otter-engine-group\" cached: ${FlutterEngineGroupCache.getInstance().get("otter-engine-group") != null}")
        println("Widgets: ${WidgetAutoDiscovery.getDiscoveryInfo()}")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val channels = activity.flutterEngine!!.dartExecutor.registeredChannels.sorted()
        println("MainActivity opened; ${channels.size} channels registered:")
        channels.forEach { println("  $it") }
        BasicMessageChannel<Any?>(
            activity.flutterEngine!!.dartExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AppIconHostApi.getAppIcon",
            AppIconHostApi.codec
        ).send(null) { reply -> println("Dart sent getAppIcon, the app replied: $reply") }
    }
}

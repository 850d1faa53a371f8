package com.weltatix.otterlife

import android.os.Looper
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import com.weltatix.otterlife.app_widget.WidgetAutoDiscovery
import io.flutter.embedding.engine.FlutterEngineGroupCache
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppIconHostApi
import unnamed.AppLocaleManager
import java.util.concurrent.TimeUnit

/**
 * The README's start command: Robolectric starts the program as Android does (App from the manifest), the example
 * installs the manifest's startup provider (Android's part that Robolectric leaves out), then the user opens
 * MainActivity, whose engine registers every channel; Dart's part asks for the app icon; the user leaves the app.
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

        // Android installs the manifest's content providers at process start; Robolectric does not, so the example does.
        installStartupProvider(app)
        println("Startup provider installed (process lifecycle, emoji font); EmojiCompat set up: ${EmojiCompat.isConfigured()}")

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val process = ProcessLifecycleOwner.get().lifecycle
        val channels = activity.flutterEngine!!.dartExecutor.registeredChannels.sorted()
        println("MainActivity opened; process lifecycle ${process.currentState}; ${channels.size} channels registered:")
        channels.forEach { println("  $it") }
        BasicMessageChannel<Any?>(
            activity.flutterEngine!!.dartExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AppIconHostApi.getAppIcon",
            AppIconHostApi.codec
        ).send(null) { reply -> println("Dart sent getAppIcon, the app replied: $reply") }

        val emoji = EmojiCompat.get()
        repeat(250) { if (emoji.loadState == EmojiCompat.LOAD_STATE_LOADING) Thread.sleep(20) }
        println("Emoji font " + when (emoji.loadState) {
            EmojiCompat.LOAD_STATE_SUCCEEDED -> "loaded"
            EmojiCompat.LOAD_STATE_FAILED -> "load failed: nothing serves the manifest's font here"
            else -> "still loading"
        })

        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        println("The user left the app; process lifecycle ${process.currentState}")
        controller.destroy()
    }
}

package com.weltatix.otterlife

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppIconHostApi
import unnamed.AppIconMessageHandler
import unnamed.LauncherIconPlugin

/**
 * The README's start: Robolectric starts the application from the manifest; an engine is configured
 * with the app-icon channel the way MainActivity registers it, and Dart's part asks for the icon.
 * (App and MainActivity are not built yet: see README.)
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("started: ${app.javaClass.name} (${app.packageName}); App and MainActivity are not built yet")
        val engine = FlutterEngine(app)
        val plugin = LauncherIconPlugin()
        val name = "dev.flutter.pigeon.com.weltatix.otterlife.AppIconHostApi.getAppIcon"
        BasicMessageChannel<Any?>(engine.dartExecutor, name, AppIconHostApi.codec).setMessageHandler(AppIconMessageHandler(plugin, 0))
        engine.plugins.add(plugin)
        println("registered channels: ${engine.dartExecutor.registeredChannels}")
        BasicMessageChannel<Any?>(engine.dartExecutor, name, AppIconHostApi.codec).send(null) { reply ->
            println("Dart sent getAppIcon, the app replied: $reply")
        }
    }
}

package com.weltatix.otterlife

import androidx.work.WorkManager
import com.weltatix.otterlife.app_widget.WidgetAutoDiscovery
import io.flutter.embedding.engine.FlutterEngineGroupCache
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppLocaleManager

/** The README's start command: Robolectric starts the program as Android does, creating App from the manifest. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        println("Started ${app.javaClass.name} (${app.packageName}), app language ${AppLocaleManager.getAppLocale()}")
        println("WorkManager initialized: ${WorkManager.isInitialized()}")
        println("Engine group \"otter-engine-group\" cached: ${FlutterEngineGroupCache.getInstance().get("otter-engine-group") != null}")
        println("Widgets: ${WidgetAutoDiscovery.getDiscoveryInfo()}")
    }
}

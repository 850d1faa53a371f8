package com.weltatix.otterlife

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import io.flutter.embedding.engine.FlutterEngineGroupCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.AppLocaleManager
import unnamed.FlutterEngineManager
import unnamed.MmkvPrefs
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun startInitializesTheAppsServices() {
        assertSame(app, App.instance)
        assertTrue(WorkManager.isInitialized())
        assertSame(FlutterEngineManager.engineGroup, FlutterEngineGroupCache.getInstance().get("otter-engine-group"))
        MmkvPrefs.put(1800.0F, "water_goal")
        assertEquals(1800.0F, MmkvPrefs.get(2000.0F, "water_goal"))
    }

    @Test
    fun widgetsRefreshWhenTheAppComesToTheForegroundAndWhenItGoesToTheBackground() {
        installStartupProvider(app)
        val process = ProcessLifecycleOwner.get().lifecycle
        val refreshes = { ShadowLog.getLogsForTag("WidgetUpdateManager").map { it.msg } }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(process.currentState.isAtLeast(Lifecycle.State.STARTED))
        // distinct: the process lifecycle outlives Robolectric's tests, and every test's App added its observer to it.
        assertEquals(listOf("应用进入前台，刷新小组件"), refreshes().filter { it.startsWith("应用进入") }.distinct())
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(Lifecycle.State.CREATED, process.currentState)
        assertTrue("应用进入后台，刷新小组件" in refreshes())
        controller.destroy()
    }

    @Test
    fun aChangedAppLanguageReachesTheAppAndNewlyWrappedContexts() {
        val before = AppLocaleManager.getAppLocale()
        try {
            AppLocaleManager.updateAppLocale(app, Locale.JAPANESE)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("ja", app.resources.configuration.locales[0].language)
            assertEquals("ja", app.getSharedPreferences("otter_life_i18n", 0).getString("key_app_locale_code", null))
            val wrapped = AppLocaleManager.wrapContext(app.baseContext.createConfigurationContext(android.content.res.Configuration().apply { setLocale(Locale.ENGLISH) }), this)
            assertEquals("ja", wrapped.resources.configuration.locales[0].language)
        } finally {
            AppLocaleManager.updateAppLocale(app, before)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

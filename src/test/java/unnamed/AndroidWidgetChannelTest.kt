/*
 * Tests the AndroidWidgetHostApi channels against Robolectric's AppWidgetManager shadows. startApp
 * starts LauncherScreen and then MainActivity, which registers the channels. send stands in for
 * Dart and idles the main looper until a reply arrives or 10 s pass. Pin support and the app's
 * provider are set on every distinct AppWidgetManager, and widget ids are gathered across all of
 * them.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.app_widget.LauncherScreen
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowRecordSmallWidgetReceiver
import com.weltatix.otterlife.app_widget.receiver.WidgetPinnedReceiver
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Dart's side of AndroidWidgetHostApi, on the five channels MainActivity.configureFlutterEngine registers. */
@RunWith(RobolectricTestRunner::class)
class AndroidWidgetChannelTest {
    /**
     * Each channel is this prefix plus a method name.
     */
    private val prefix = "dev.flutter.pigeon.com.weltatix.otterlife.AndroidWidgetHostApi."
    /**
     * A getter, so LauncherScreen.context is read afresh on every use rather than captured when
     * the test object is built.
     */
    private val context get() = LauncherScreen.context
    private lateinit var engine: FlutterEngine
    private lateinit var activity: MainActivity

    /** The launcher's AppWidgetManager as the app and as the activity get it (Robolectric may give each context its own). */
    private fun launchers() = listOf(context, activity).map { AppWidgetManager.getInstance(it) }.distinct()

    private fun send(method: String, args: List<Any?>?): Any? {
        // A sentinel distinct from null, so that an empty reply, which decodes to null, still ends
        // the wait.
        var reply: Any? = "no reply"
        BasicMessageChannel(engine.dartExecutor, prefix + method, AndroidWidgetHostApi.codec).send(args) { reply = it }
        // addWidgetToDesktop replies from the plugin's coroutine once the launcher took the request.
        val end = System.currentTimeMillis() + 10_000
        // The do-while idles the main looper at least once, even if the reply came synchronously.
        do ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) while (reply == "no reply" && System.currentTimeMillis() < end)
        return reply
    }

    private fun startApp() {
        // Runs before the activity is built; the tests read LauncherScreen.context afterwards.
        LauncherScreen.start()
        // The user opens the app: MainActivity registers the five channels on one ShortcutPermissionPlugin.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        engine = activity.flutterEngine!!
    }

    @Test
    fun addWidgetToDesktopAsksTheLauncherToPinThatWidgetWithThePinnedCallback() {
        startApp()
        // Before pin support is switched on, the answer is false.
        assertEquals(listOf(false), send("isSupportAddWidget", null))
        for (launcher in launchers().map { shadowOf(it) }) {
            launcher.setRequestPinAppWidgetSupported(true)
            // The launcher lists the app's widget providers (from the manifest's receivers).
            launcher.addInstalledProvider(AppWidgetProviderInfo().apply {
                provider = ComponentName(context, MenstrualFlowRecordSmallWidgetReceiver::class.java)
            })
        }
        // With pin support on and the provider listed, the same call answers true.
        assertEquals(listOf(true), send("isSupportAddWidget", null))

        // 1 = WidgetType.MenstrualFlowRecordSmall
        assertEquals(listOf(true), send("addWidgetToDesktop", listOf(1)))

        // The ids are collected over every distinct manager, so exactly one id means one widget
        // was pinned in total.
        val ids = launchers().flatMap { it.getAppWidgetIds(ComponentName(context, MenstrualFlowRecordSmallWidgetReceiver::class.java)).toList() }
        assertEquals(1, ids.size)
        // The pinned callback reaches WidgetPinnedReceiver as a broadcast that carries the new
        // widget's id.
        val callback = shadowOf(LauncherScreen.context as android.app.Application).broadcastIntents
            .single { it.component?.className == WidgetPinnedReceiver::class.java.name }
        assertEquals(ids[0], callback.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun unknownWidgetCodePinsNothing() {
        startApp()
        // Pin support is on, so the only difference from the pinning test is the unknown code.
        launchers().forEach { shadowOf(it).setRequestPinAppWidgetSupported(true) }
        // The handler's lookup of the code fails (the !!), so Flutter's messenger answers with an empty reply.
        assertEquals(null, send("addWidgetToDesktop", listOf(99)))
        assertTrue(shadowOf(LauncherScreen.context as android.app.Application).broadcastIntents
            .none { it.component?.className == WidgetPinnedReceiver::class.java.name })
    }

    @Test
    fun openShortcutSettingOpensTheAppsPermissionScreenAndReplies() {
        startApp()
        // The reply is the empty success envelope of a method that has no result.
        assertEquals(listOf(null), send("openShortcutSetting", null))
        // Not a maker with its own screen (the Robolectric device): the system's details screen of this app.
        val opened = shadowOf(LauncherScreen.context as android.app.Application).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + context.packageName, opened.dataString)
    }
}

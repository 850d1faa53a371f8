/*
 * These tests drive SystemSettingHostApi's language methods the way Dart would. They check the
 * locale held by AppLocaleManager, the saved preference, a widget-refresh log, and the error reply
 * for a bad tag. They also check that a German choice survives an activity rebuilt after the
 * in-memory locale is cleared. call() sends one message, idles the main looper and returns
 * Pigeon's reply list.
 */
package unnamed

import android.os.Looper
import com.weltatix.otterlife.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SetAppLanguageChannelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!

    private fun call(method: String, args: Any?): List<*> {
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PREFIX.$method", SystemSettingHostApi.codec)
            .send(args) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        // If no reply arrived, answer is still null and this cast throws instead of returning
        // null.
        return answer as List<*>
    }

    @Test
    fun setAppLanguageChangesTheAppLocaleAndRefreshesWidgets() {
        // The arguments are the language, a null and the script. They are saved together as
        // "zh-Hant" and kept as the locale's script.
        assertEquals(listOf(null), call("setAppLanguage", listOf("zh", null, "Hant")))
        assertEquals(Locale.TRADITIONAL_CHINESE.language, AppLocaleManager.getAppLocale().language)
        assertEquals("Hant", AppLocaleManager.getAppLocale().script)
        assertEquals("zh-Hant", context.getSharedPreferences("otter_life_i18n", 0).getString("key_app_locale_code", null))
        // This only checks that something was logged under the WidgetUpdateManager tag, taken as
        // the sign that widgets were refreshed.
        assertTrue(ShadowLog.getLogsForTag("WidgetUpdateManager").isNotEmpty())
        // getCurrentLanguage answers just the language part, "zh", without the script.
        assertEquals(listOf("zh"), call("getCurrentLanguage", null))
    }

    @Test
    fun aGermanChoiceIsStillTheAppLanguageAfterTheAppRestarts() {
        // AppLocaleManager's state is shared by every test in the process, so the previous locale
        // is put back in finally, even when an assert fails.
        val before = AppLocaleManager.getAppLocale()
        try {
            assertEquals(listOf(null), call("setAppLanguage", listOf("de", null, null)))
            // A new process starts with no app locale and reads the saved choice back.
            AppLocaleManager.appLocaleFlow.value = Locale.ROOT
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Locale.GERMAN is language "de" with no country, which matches the saved "de" choice
            // exactly.
            assertEquals(Locale.GERMAN, AppLocaleManager.getAppLocale())
            assertEquals("de", activity.resources.configuration.locales[0].language)
        } finally {
            AppLocaleManager.updateAppLocale(context, before)
        }
    }

    @Test
    fun anIllFormedLanguageRepliesAnErrorAndKeepsTheLocale() {
        val before = AppLocaleManager.getAppLocale()
        val reply = call("setAppLanguage", listOf("not a language", null, null))
        // Three elements is Pigeon's error shape: code, message and details.
        assertEquals(3, reply.size)
        // The bad tag is rejected before anything changes, so the locale from before the call
        // still holds.
        assertEquals(before, AppLocaleManager.getAppLocale())
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi"
    }
}

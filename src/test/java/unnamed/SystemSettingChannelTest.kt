/*
 * These tests check that the decimal separator, the grouping separator, the in-app purchase
 * country code and the system locale sent to Dart all follow the JVM default locale.
 * Locale.setDefault is process-wide, so restoreLocale puts the saved default back after each test.
 */
package unnamed

import android.os.Looper
import com.weltatix.otterlife.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SystemSettingChannelTest {
    private val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
    /**
     * Captured when the instance is built, which is before the test body changes the default.
     */
    private val savedDefault = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(savedDefault)

    private fun call(method: String, args: Any? = null): List<*> {
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PREFIX.$method", SystemSettingHostApi.codec)
            .send(args) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        return answer as List<*>
    }

    @Test
    fun separatorsFollowTheDefaultLocale() {
        Locale.setDefault(Locale.GERMANY)
        // For Germany: a comma for decimals, a dot for grouping, and the country "DE".
        assertEquals(listOf(","), call("getDecimalSeparator"))
        assertEquals(listOf("."), call("getGroupingSeparator"))
        assertEquals(listOf("DE"), call("getIapCountryCode"))
    }

    @Test
    fun getSystemLocaleSendsLocaleInfoWithoutEmptyFields() {
        // This relies on Robolectric's default en-US locale. The missing third part is sent as
        // null, not as an empty string.
        assertEquals(listOf(LocaleInfo("en", "US", null)), call("getSystemLocale"))
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.SystemSettingHostApi"
    }
}

/*
 * Checks that AppIconHostApi switches the launcher icon by enabling one activity alias and
 * disabling the previous one, and reads back each alias's PackageManager state.
 */
package unnamed

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import com.weltatix.otterlife.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppIconChannelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built when the test instance is created, so each test gets a fresh MainActivity with its
     * channels registered.
     */
    private val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!

    private fun call(method: String, args: List<Any?>?): Any? {
        // Stays null if no reply arrives during the idle.
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PREFIX.$method", AppIconHostApi.codec)
            .send(args) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /**
     * Returns the enabled state of the component named by the package name plus the alias suffix,
     * such as .IconWarning.
     */
    private fun state(alias: String) = context.packageManager.getComponentEnabledSetting(
        ComponentName(context.packageName, context.packageName + alias)
    )

    @Test
    fun setAppIconSwitchesTheEnabledAlias() {
        // SPRING is the icon before any change is made.
        assertEquals(listOf(LauncherIcon.SPRING.value), call("getAppIcon", null))
        assertEquals(listOf(null), call("setAppIcon", listOf(LauncherIcon.WARNING.value)))
        assertEquals(listOf(LauncherIcon.WARNING.value), call("getAppIcon", null))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".IconWarning"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".IconSpring"))
        // An alias that was never touched keeps its default state; only the old alias and the new
        // alias change.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(".IconClassic"))
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.AppIconHostApi"
    }
}

/*
 * Checks that the onHomeLaunch call from Dart replies with the empty success envelope and emits
 * one use_widget statistics event through AppEmitterHolder.
 */
package unnamed

import com.weltatix.otterlife.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLifecycleChannelTest {
    @Test
    fun homeLaunchReportsTheUseWidgetEvent() {
        val events = CopyOnWriteArrayList<StatisticsEvent>()
        // Installed before the activity is built, so any event emitted during startup or during
        // the call reaches this list.
        AppEmitterHolder.emitter = AppEmitter { event, _ -> events.add(event) }
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
        val name = "dev.flutter.pigeon.com.weltatix.otterlife.AppLifecycleHostApi.onHomeLaunch"

        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, name, AppLifecycleHostApi.codec).send(null) { answer = it }
        // Polls up to 100 × 50 ms = 5 s, because the event may be emitted after the reply.
        repeat(100) { if (events.isEmpty()) Thread.sleep(50) }

        assertEquals(listOf(null), answer)
        assertEquals("use_widget", events.single().action.name)
        // The holder is shared state; clearing it keeps this emitter from catching other tests'
        // events.
        AppEmitterHolder.emitter = null
    }
}

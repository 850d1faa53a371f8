package unnamed

import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class GoogleReviewChannelTest {
    @Test
    fun startGoogleReviewRepliesOnceTheRequestIsMade() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val engine = FlutterEngine(activity)
        val plugin = GoogleReviewPlugin()
        BasicMessageChannel<Any?>(engine.dartExecutor, CHANNEL, GoogleReviewHostApi.codec)
            .setMessageHandler(ChannelCallbackGroup(plugin, 6))
        engine.plugins.add(plugin)
        engine.plugins.attachToActivity(activity)

        var answer: Any? = "none"
        BasicMessageChannel<Any?>(engine.dartExecutor, CHANNEL, GoogleReviewHostApi.codec).send(null) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(null), answer)
    }

    private companion object {
        const val CHANNEL = "dev.flutter.pigeon.com.weltatix.otterlife.GoogleReviewHostApi.startGoogleReview"
    }
}

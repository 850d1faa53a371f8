/*
 * Boots MainActivity under Robolectric and sends a null message on the startGoogleReview Pigeon
 * channel. It expects a one-element list holding null, which is how Pigeon encodes a successful
 * void reply.
 */
package unnamed

import com.weltatix.otterlife.MainActivity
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
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!

        // Starts as "none" so that a missing reply fails the assertion instead of matching a null.
        var answer: Any? = "none"
        BasicMessageChannel<Any?>(engine.dartExecutor, CHANNEL, GoogleReviewHostApi.codec).send(null) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(null), answer)
    }

    private companion object {
        const val CHANNEL = "dev.flutter.pigeon.com.weltatix.otterlife.GoogleReviewHostApi.startGoogleReview"
    }
}

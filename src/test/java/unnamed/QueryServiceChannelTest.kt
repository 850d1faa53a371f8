/*
 * These tests check that a step summary reaches the ongoing notification by two paths. In the
 * first, Dart pushes the summary over the host channel. In the second, the worker pulls it from
 * Dart over the Flutter API channel. Each test talks to the Flutter engine of a fully set-up
 * MainActivity, using the Pigeon channel names and QueryServiceHostApi.codec. It then runs the
 * main looper so that handlers and replies have run before the asserts.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.service.workmanager.QueryDailySummaryWorker
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QueryServiceChannelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * JUnit makes a new instance for every test, so each test builds its own MainActivity and
     * engine.
     */
    private val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!

    /**
     * Gives null rather than throwing when no notification with id 233 is posted, so a missing
     * notification shows up as a failed comparison.
     */
    private fun ongoingText() = shadowOf(notifications).getNotification(233)?.let { shadowOf(it).contentText }

    @Test
    fun onDailySummaryUpdateShowsTheSummaryInTheOngoingNotification() {
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PIGEON.QueryServiceHostApi.onDailySummaryUpdate", QueryServiceHostApi.codec)
            .send(listOf(FlutterDailySummary(6543))) { answer = it }
        // Runs the queued main-looper work, so the host handler and the reply callback have both
        // run before answer is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Pigeon wraps a successful void result as a one-element list holding null.
        assertEquals(listOf(null), answer)
        assertEquals("Steps today: 6543", ongoingText())
    }

    @Test
    fun theWorkerAsksDartForTheSummaryAndShowsIt() {
        var asked = 0
        // Takes Dart's part: the handler counts each query and answers 8000, wrapped like a Pigeon
        // success.
        BasicMessageChannel<Any?>(engine.dartExecutor, "$PIGEON.QueryServiceFlutterApi.queryDailySummary", QueryServiceHostApi.codec)
            .setMessageHandler { _, reply -> asked++; reply.reply(listOf(FlutterDailySummary(8000))) }
        val request = OneTimeWorkRequestBuilder<QueryDailySummaryWorker>().build()
        val workManager = WorkManager.getInstance(context)
        // result.get() waits only until the request is enqueued, not until the worker has
        // finished.
        workManager.enqueue(request).result.get()
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 seconds. Each round idles the main looper, so main-thread work the
        // worker waits on can run while the test thread sleeps. If the deadline passes, the loop
        // simply ends and the asserts below report the failure.
        while (workManager.getWorkInfoById(request.id).get()?.state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one query: the worker asked Dart once and did not repeat the call.
        assertEquals(1, asked)
        assertEquals("Steps today: 8000", ongoingText())
    }

    private companion object {
        const val PIGEON = "dev.flutter.pigeon.com.weltatix.otterlife"
    }
}

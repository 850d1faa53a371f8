package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.weltatix.otterlife.service.workmanager.QueryDailySummaryWorker
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QueryServiceChannelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val engine = FlutterEngine(context)
    private val queryServicePlugin = EngineBindingHolder()

    // As MainActivity registers it.
    private fun register(attach: Boolean = true) {
        BasicMessageChannel<Any?>(engine.dartExecutor, "$HOST.onDailySummaryUpdate", QueryServiceHostApi.codec)
            .setMessageHandler(DelegatingPluginHandler(queryServicePlugin, 14))
        if (attach) engine.plugins.add(queryServicePlugin)
    }

    private fun pushSummary(steps: Long): Any? {
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor, "$HOST.onDailySummaryUpdate", QueryServiceHostApi.codec)
            .send(listOf(FlutterDailySummary(steps))) { answer = it }
        return answer
    }

    private fun ongoingText() = shadowOf(notifications).getNotification(233)?.let { shadowOf(it).contentText }

    @After
    fun tearDown() = engine.destroy()

    @Test
    fun onDailySummaryUpdateShowsTheSummaryInTheOngoingNotification() {
        register()
        assertEquals(listOf(null), pushSummary(6543))
        assertEquals("Steps today: 6543", ongoingText())
    }

    @Test
    fun anUnattachedPluginRepliesSuccessWithoutUpdating() {
        register(attach = false)
        assertEquals(listOf(null), pushSummary(10))
        assertNull(ongoingText())
    }

    @Test
    fun theWorkerAsksDartForTheSummaryAndShowsIt() {
        SyncDataManagerProvider.setFlutterEngine(engine)
        var asked = 0
        BasicMessageChannel<Any?>(
            engine.dartExecutor, "dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceFlutterApi.queryDailySummary", QueryServiceHostApi.codec
        ).setMessageHandler { _, reply -> asked++; reply.reply(listOf(FlutterDailySummary(8000))) }
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val request = OneTimeWorkRequestBuilder<QueryDailySummaryWorker>().build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request).result.get()
        val deadline = System.currentTimeMillis() + 20_000
        while (workManager.getWorkInfoById(request.id).get()?.state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, asked)
        assertEquals("Steps today: 8000", ongoingText())
    }

    private companion object {
        const val HOST = "dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceHostApi"
    }
}

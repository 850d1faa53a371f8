package unnamed

import android.util.Log
import com.weltatix.otterlife.service.workmanager.QueryDailySummaryWorker
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Asks Dart for today's summary (QueryServiceFlutterApi.queryDailySummary) on the running engine;
 * Dart answers by pushing it through QueryServiceHostApi.onDailySummaryUpdate. Without an engine
 * (the app's UI never started) there is nobody to ask.
 */
class SummaryPoster(val worker: QueryDailySummaryWorker, val kind: Int) : Runnable {
    override fun run() {
        val engine = SyncDataManagerProvider.engine ?: AppContextHolder.engine
        if (engine == null) {
            Log.w("QueryDailySummaryWorker", "No Flutter engine to query the daily summary")
            return
        }
        BasicMessageChannel<Any?>(
            engine.dartExecutor.binaryMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceFlutterApi.queryDailySummary",
            StandardMessageCodec()
        ).send(null) { reply ->
            Log.d("QueryDailySummaryWorker", "queryDailySummary answered: $reply")
        }
    }
}

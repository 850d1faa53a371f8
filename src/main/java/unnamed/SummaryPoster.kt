/*
 * Runs for the worker to fetch today's summary from Dart. It prefers SyncDataManagerProvider's
 * engine over AppContextHolder's and makes one queryDailySummary call. When a summary comes back,
 * it maps it to widget data and updates the notification and widgets.
 */
package unnamed

import android.util.Log
import com.weltatix.otterlife.service.workmanager.QueryDailySummaryWorker

/**
 * Asks Dart for today's summary (QueryServiceFlutterApi.queryDailySummary) on the running engine
 * and shows the answer in the ongoing notification and the widgets. Without an engine (the app's
 * UI never started) there is nobody to ask.
 */
class SummaryPoster(val worker: QueryDailySummaryWorker, val kind: Int) : Runnable {
    override fun run() {
        val engine = SyncDataManagerProvider.engine ?: AppContextHolder.engine
        // Returning here leaves the notification and widgets as they were.
        if (engine == null) {
            Log.w("QueryDailySummaryWorker", "No Flutter engine to query the daily summary")
            return
        }
        QueryServiceFlutterApi(engine.dartExecutor.binaryMessenger).queryDailySummary { result ->
            Log.d("QueryDailySummaryWorker", "queryDailySummary answered: $result")
            // As DispatchingLambda 12: only a summary (not a failure) refreshes, with the worker's context.
            result.getOrNull()?.let { NotificationHelper.updateWidgets(worker.applicationContext, SystemVersions.toWidgetData(it)) }
        }
    }
}

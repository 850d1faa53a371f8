package unnamed

import android.health.connect.HealthConnectManager
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

// Deletes the platform records of the given type that fall within the filter.
suspend fun deleteRecords(
    appState: HealthClient,
    recordType: RecordClass,
    filter: TimeWindow
): Any? = suspendCancellableCoroutine<Any?> { continuation ->
    (appState.manager as HealthConnectManager).deleteRecords(
        RecordTypes.toPlatformClass(recordType),
        FilterConverter.toPlatformFilter(filter),
        appState.executor as Executor,
        ContinuationReceiver(continuation),
    )
}

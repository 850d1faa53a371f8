/*
 * Turns Health Connect's callback-based readRecords into a suspend function. It builds a
 * ReadRecordsRequestUsingFilters from a HealthReadRequest and sends it once on the given executor.
 * It then resumes the coroutine with the response, or throws the HealthConnectException passed to
 * onError.
 */
package unnamed

import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectManager
import android.health.connect.ReadRecordsRequestUsingFilters
import android.health.connect.ReadRecordsResponse
import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.Record
import android.os.OutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun HealthConnectManager.readRecords(
    request: HealthReadRequest,
    executor: Executor
): ReadRecordsResponse<Record> {

    // The record class from request.recordType is cast unchecked to Class<Record> so that any
    // record type can be passed to the one builder.
    val recordClass = request.recordType.record
    val pageToken = request.pageToken

    return suspendCancellableCoroutine { continuation ->
        // Construct ReadRecordsRequest using the builder
        @Suppress("UNCHECKED_CAST")
        val readRequestBuilder =
            ReadRecordsRequestUsingFilters.Builder(recordClass as Class<Record>)

        // Add time range filter
        readRequestBuilder.setTimeRangeFilter(request.timeRangeFilter.toTimeRangeFilter())
        // One DataOrigin is added per package name. With an empty dataOriginFilter, none is added.
        request.dataOriginFilter.forEach { dataOrigin ->
            val origin = DataOrigin.Builder()
                .setPackageName(dataOrigin.packageName)
                .build()
            readRequestBuilder.addDataOrigins(origin)
        }

        // Add page token if it exists
        if (pageToken != null) {
            // The stored page token is converted with toLong. Without a token, setNoPageToken is
            // called instead.
            readRequestBuilder.setPageToken(pageToken.toLong())
        } else {
            readRequestBuilder.setNoPageToken()
        }

        val readRecordsRequest = readRequestBuilder.build()

        // Use a single readRecords call with the complete request
        readRecords(
            readRecordsRequest,
            executor,
            object : OutcomeReceiver<ReadRecordsResponse<Record>, HealthConnectException> {
                override fun onResult(result: ReadRecordsResponse<Record>) {
                    // Invoked through the executor, this hands the response back to the suspended
                    // caller.
                    continuation.resume(result)
                }

                override fun onError(error: HealthConnectException) {
                    continuation.resumeWithException(error)
                }
            })
    }
}

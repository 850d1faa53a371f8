/*
 * Reads every exercise session in a time window from Health Connect and maps each record to
 * HCWorkoutData. The get method turns the millisecond bounds into Instants, then requests page
 * after page, passing each response's page token into the next request. Mapped records collect in
 * one list in page order, and the loop ends when the token comes back null or empty. Each request
 * and the final count are logged.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HCWorkoutData
import java.time.Instant

class HealthConnectRecordReader3(
    private val client: HealthConnectClient,
) {
    suspend fun get(
        startTimeMillis: Long,
        endTimeMillis: Long,
    ): List<HCWorkoutData> {
        val startTime = Instant.ofEpochMilli(startTimeMillis)
        val endTime = Instant.ofEpochMilli(endTimeMillis)
        val result: MutableList<HCWorkoutData> = mutableListOf()

        // Null on the first request asks for the first page. Each later request carries the token
        // from the previous response.
        var token: String? = null
        // Only numbers the log lines; it does not limit how many pages are read.
        var count = 0

        do {
            Log.d(
                "HealthConnectPlugin",
                "[${++count}] read ${
                    ExerciseSessionRecord::class.java
                        .simpleName
                } between $startTime and $endTime, with pageToken: ${
                    when {
                        token == null -> "<null>"
                        token.isEmpty() -> "<empty>"
                        else -> token
                    }
                }",
            )
            val request =
                ReadRecordsRequest(
                    ExerciseSessionRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                    dataOriginFilter = emptySet(),
                    pageToken = token,
                )
            val response: ReadRecordsResponse<ExerciseSessionRecord> = client.readRecords(request)

            // CaloriesMapper converts each record, and the results are appended after those of
            // earlier pages.
            response.records
                .map(CaloriesMapper::exerciseSessionRecord)
                .let(result::addAll)
            // An empty token ends the loop just as null does, so a response without a further page
            // stops reading.
            token = response.pageToken
        } while (!token.isNullOrEmpty())

        Log.d(
            "HealthConnectPlugin",
            "read ${
                result.size
            } ${
                ExerciseSessionRecord::class.java
                    .simpleName
            } between $startTime and $endTime finally",
        )

        // Returns a copy, so callers cannot change the list the loop filled.
        return result.toList()
    }
}

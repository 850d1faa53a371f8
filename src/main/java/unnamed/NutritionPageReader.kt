package unnamed

import android.util.Log
import androidx.health.connect.client.records.NutritionRecord
import java.time.Instant

suspend fun HealthConnectPlugin.readNutritionRecords(startEpochMillis: Long, endEpochMillis: Long): List<HCNutritionData> {
    var pageToken: String? = null
    val records: MutableList<HCNutritionData> = mutableListOf()
    var retryCount = 0

    val startTime = Instant.ofEpochMilli(startEpochMillis)
    val endTime = Instant.ofEpochMilli(endEpochMillis)

    do {
        retryCount++
        Log.d(
            "HealthConnectPlugin",
            "[${retryCount}] read ${NutritionRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${
                when {
                    pageToken == null -> "<null>"
                    pageToken.isEmpty() -> "<empty>"
                    else -> pageToken
                }
            }"
        )
        // Checked on every page; throws IllegalArgumentException when start is not strictly before
        // end, so equal times fail too.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }
        val request = uj0(
            NutritionRecord::class,
            EA0(
                startTime,
                endTime,
            ),
            emptySet(),
            pageToken
        )
        val response = dataClient.c(request)
        records.addAll(response.a.map(NutritionDataConverter::fromNutritionRecord))
        // Paging stops only when the returned token is null or empty; each page's records are
        // appended in order.
        pageToken = response.b
    } while (!response.b.isNullOrEmpty())

    Log.d(
        "HealthConnectPlugin",
        "read ${records.size} ${NutritionRecord::class.java.simpleName} between $startTime and $endTime finally"
    )

    // Hands back a read-only copy rather than the mutable accumulator.
    return records.toList()
}

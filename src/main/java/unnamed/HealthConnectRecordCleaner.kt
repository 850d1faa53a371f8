/*
 * Deletes every nutrition record this app wrote to Health Connect inside a millisecond time
 * window. It reads the matching records page by page, collects their metadata ids, and deletes
 * them by id in one call. It returns false when nothing matched, and true once the delete call
 * returns.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

suspend fun HealthConnectHolder.cleanRecords(startMillis: Long, endMillis: Long): Boolean {
    val packageName = context.packageName
    // Limiting the data origins to this package means only this app's own records are read, and so
    // deleted.
    val dataOrigins = setOf(DataOrigin(packageName))
    val startTime = Instant.ofEpochMilli(startMillis)
    val endTime = Instant.ofEpochMilli(endMillis)

    // read every page of this app's records until no page token is left
    val total = mutableListOf<NutritionRecord>()
    var nextToken: String? = null
    var page = 0
    do {
        page++
        val tokenText = when {
            // The token text is built only for the log line below and never reaches the request.
            nextToken == null -> "<null>"
            nextToken.isEmpty() -> "<empty>"
            else -> nextToken
        }
        Log.d("HealthConnectPlugin", "[${page}] read ${NutritionRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: $tokenText")
        // The first request has a null page token, which asks for the first page.
        val read = client.readRecords(
            ReadRecordsRequest(
                NutritionRecord::class,
                TimeRangeFilter.between(startTime, endTime),
                dataOrigins,
                pageToken = nextToken
            )
        )
        total.addAll(read.records)
        // A null or empty token both end the loop, since either one marks the last page.
        nextToken = read.pageToken
    } while (!nextToken.isNullOrEmpty())
    Log.d("HealthConnectPlugin", "read ${total.size} ${NutritionRecord::class.java.simpleName} between $startTime and $endTime finally")
    // Duplicate record objects are dropped before their ids are collected.
    val ids = total
        .distinct()
        .map { it.metadata.id }
    // Returns false without calling delete, so an empty window leaves the store untouched.
    if (ids.isEmpty()) return false
    Log.d("HealthConnectPlugin", "delete ${ids.size} ${NutritionRecord::class.java.simpleName} by ids, $ids")
    // The empty list means no deletion by client record id, only by Health Connect id.
    client.deleteRecords(NutritionRecord::class, ids, emptyList())
    return true
}

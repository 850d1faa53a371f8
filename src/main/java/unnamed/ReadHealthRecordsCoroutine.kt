/*
 * Deletes this app's Health Connect weight records in a time range whose kilogram value equals a
 * given amount. It reads every page of WeightRecord entries, collects them, keeps the exact
 * matches and deletes their ids in one call.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter

import java.time.Instant

private const val TAG = "HealthConnectPlugin"

/**
 * 分页读取时间范围内由本应用写入的记录，并删除数值等于 [byRealAmount] 的记录
 * @return 是否删除了记录
 */
suspend fun HealthConnectHolder.readHealthRecords(
    startEpochMillis: Long,
    endEpochMillis: Long,
    byRealAmount: Double,
): Boolean {
    val packageName = context.packageName
    // Only records written under this package are read, so only this app's weights can be deleted.
    val dataOriginFilter = setOf(DataOrigin(packageName))

    val pageName = WeightRecord::class.java.simpleName

    var startTime: Instant = Instant.ofEpochMilli(startEpochMillis)
    var endTime: Instant = Instant.ofEpochMilli(endEpochMillis)

    val records = mutableListOf<WeightRecord>()
    var pageToken: String? = null
    var pageCount = 0
    do {
        pageCount++
        Log.d(
            TAG,
            "[$pageCount] read $pageName between $startTime and $endTime, with pageToken: ${
                when {
                    pageToken == null -> "<null>"
                    pageToken.isEmpty() -> "<empty>"
                    else -> pageToken
                }
            }",
        )
        // Checked on every page. An empty or reversed range throws IllegalArgumentException before
        // any read.
        require(startTime.isBefore(endTime)) { "end time needs be after start time" }
        val response = client.readRecords(
            ReadRecordsRequest(
                recordType = WeightRecord::class,
                timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                dataOriginFilter = dataOriginFilter,
                pageToken = pageToken,
            ),
        )
        records.addAll(response.records)
        pageToken = response.pageToken
    } while (!pageToken.isNullOrEmpty())
    Log.d(
        TAG,
        "read ${records.size} $pageName between $startTime and $endTime finally",
    )
    // The comparison is exact on Double: 70.0 matches 70.0, but 70.0000001 does not.
    val list = records.toList().filter { it.weight.inKilograms == byRealAmount }.map { it.metadata.id }
    if (list.isEmpty()) return false
    Log.d(TAG, "delete ${list.size} $pageName by ids, $list")
    // The empty second list passes no client record ids, so deletion goes by metadata ids only.
    client.deleteRecords(WeightRecord::class, list, listOf())
    return true
}

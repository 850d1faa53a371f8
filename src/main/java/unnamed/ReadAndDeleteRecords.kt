/*
 * Reads every hydration record written by this app in a time window, paging until no token is
 * returned. It then deletes every record whose volume in millilitres equals the requested amount.
 * The function returns true only when at least one id was sent for deletion. Otherwise it returns
 * false without deleting anything.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

private const val TAG = "HealthConnectPlugin"

/**
 * 读并删除饮水记录
 *
 * @param context 上下文
 * @param startTimeMillis 开始时间，单位为毫秒
 * @param endTimeMillis 结束时间，单位为毫秒
 * @param needRecorded 要删除的记录的饮水量（毫升）
 * @return 是否删除了记录
 */
suspend fun readAndDeleteRecords(
    context: HealthConnectHolder,
    startTimeMillis: Long,
    endTimeMillis: Long,
    needRecorded: Long
): Boolean {
    val packageName = context.context.packageName
    // Restricting reads to this package's own origin means records from other apps are never
    // matched or deleted.
    val dataOrigins = setOf(DataOrigin(packageName))

    val start = Instant.ofEpochMilli(startTimeMillis)
    val end = Instant.ofEpochMilli(endTimeMillis)

    // 读
    val records = mutableListOf<HydrationRecord>()
    var pageToken: String? = null
    var pageCount = 0

    // Paging stops when the token is null or empty; the two cases are logged differently.
    do {
        pageCount++
        val pageTokenString = when (pageToken) {
            null -> "<null>"
            "" -> "<empty>"
            else -> pageToken
        }
        Log.d(
            TAG,
            "[$pageCount] read ${HydrationRecord::class.java.simpleName} between $start and $end, with pageToken: $pageTokenString"
        )
        // Equal or reversed times throw IllegalArgumentException before the first read.
        require(start.isBefore(end)) { "end time needs be after start time" }
        val request = ReadRecordsRequest(HydrationRecord::class, TimeRangeFilter.between(start, end), dataOrigins, pageToken = pageToken)
        val response = context.client.readRecords(request)
        val observations = response.records
        pageToken = response.pageToken
        records.addAll(observations)
    } while (pageToken != null && pageToken.isNotEmpty())

    Log.d(
        TAG,
        "read ${records.size} ${HydrationRecord::class.java.simpleName} between $start and $end finally"
    )

    // 筛选饮水量（毫升）与 needRecorded 相同的记录
    val recordsWithSameVolume = records.toList().filter {
        // The volume in millilitres must equal needRecorded exactly (Double equality).
        it.volume.inMilliliters == needRecorded.toDouble()
    }

    // Every duplicate is removed. For example, two 250 ml records with needRecorded 250 both go.
    val idsToDelete = recordsWithSameVolume.map { it.metadata.id }
    if (idsToDelete.isEmpty()) return false

    // 删除
    Log.d(
        TAG,
        "delete ${idsToDelete.size} ${HydrationRecord::class.java.simpleName} by ids, $idsToDelete"
    )
    // The client-record-id list is empty, so deletion goes only by the platform ids.
    context.client.deleteRecords(HydrationRecord::class, idsToDelete, emptyList())

    return true
}

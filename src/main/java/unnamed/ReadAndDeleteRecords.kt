package unnamed

import android.util.Log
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
    context: ContextWrapper,
    startTimeMillis: Long,
    endTimeMillis: Long,
    needRecorded: Long
): Boolean {
    val packageName = context.serviceContext.packageName
    // Only records written by this app's own package are read and can be deleted.
    val dataOrigins = setOf(hr(packageName))

    val deviceNameMapper = DeviceNameMapper(6)

    val start = Instant.ofEpochMilli(startTimeMillis)
    val end = Instant.ofEpochMilli(endTimeMillis)

    // 读
    val records = mutableListOf<nO>()
    var pageToken: String? = null
    var pageCount = 0

    // Paging stops on a null or an empty token, so both mean there is no next page.
    do {
        pageCount++
        val pageTokenString = when (pageToken) {
            null -> "<null>"
            "" -> "<empty>"
            else -> pageToken
        }
        Log.d(
            TAG,
            "[$pageCount] read ${nO::class.java.simpleName} between $start and $end, with pageToken: $pageTokenString"
        )
        // Checked on every page before any request; equal times are rejected too, so a zero-length
        // range throws IllegalArgumentException instead of reading.
        require(start.isBefore(end)) { "end time needs be after start time" }
        val request = uj0(nO::class, EA0(start, end), dataOrigins, pageToken)
        val response = context.client.c(request)
        val observations = response.a.map { observation ->
            deviceNameMapper.invoke(observation)
        }
        pageToken = response.b
        records.addAll(observations)
    } while (pageToken != null && pageToken.isNotEmpty())

    Log.d(
        TAG,
        "read ${records.size} ${nO::class.java.simpleName} between $start and $end finally"
    )

    // 筛选饮水量（毫升）与 needRecorded 相同的记录
    val recordsWithSameVolume = Il.x0(records).filter {
        // Millilitre values are used as they are; other units go through a() divided by 0.001. The
        // match is exact Double equality with needRecorded.
        val volume = it.e
        (if (volume.b == XH0.MILLILITERS) volume.a else volume.a() / 0.001) == needRecorded.toDouble()
    }

    val idsToDelete = recordsWithSameVolume.map { it.f.b }
    // When nothing matches, false is returned and no delete call is made.
    if (idsToDelete.isEmpty()) return false

    // 删除
    Log.d(
        TAG,
        "delete ${idsToDelete.size} ${nO::class.java.simpleName} by ids, $idsToDelete"
    )
    // Every record with the matching volume is deleted, not just the first one.
    context.client.f(nO::class, idsToDelete, emptyList())

    return true
}

package unnamed

import android.util.Log

import java.time.Instant
import java.util.ArrayList

class ReadHealthRecordsSuspend(
    private val startMillis: Long,
    private val endMillis: Long
) {

    // Reads resting heart rate records page by page until no page token is left
    suspend operator fun invoke(scope: CallbackAdapter): List<Any?> {
        val converter = HealthDataMapper::fromRestingHeartRateRecord
        val startTime = Instant.ofEpochMilli(startMillis)
        val endTime = Instant.ofEpochMilli(endMillis)
        val records = ArrayList<Any?>()
        val dataOrigins = sy.a
        var pageNumber = 0
        var pageToken: String? = null
        do {
            pageNumber++
            val tokenLabel: String = if (pageToken == null) {
                "<null>"
            } else if (pageToken.length == 0) {
                "<empty>"
            } else {
                pageToken
            }
            val builder = HashCombiner.startBuilder(pageNumber, "[", "] read ", RestingHeartRateEntry::class.java.simpleName, " between ")
            LogHelper.appendRange(builder, startTime, " and ", endTime, ", with pageToken: ")
            LogHelper.appendAndLog(builder, tokenLabel, "HealthConnectPlugin", startTime, endTime)
            // Equal start and end times are rejected as well. The check runs on the first page,
            // before any read.
            if (!startTime.isBefore(endTime)) {
                throw IllegalArgumentException("end time needs be after start time")
            }
            val timeRange = EA0(startTime, endTime)
            val request = HealthReadRequest(RestingHeartRateEntry::class, timeRange, dataOrigins, pageToken)
            val client = scope.client
            val response = (client as HealthClient).read(request) as ReadResponse<*>
            val pageRecords = response.records
            val converted = ArrayList<Any?>(CollectionUtils2.sizeHint(pageRecords))
            val iterator = pageRecords.iterator()
            while (iterator.hasNext()) {
                LogHelper.addMapped(iterator, converter, converted)
            }
            // An empty token is treated like null, so it ends paging.
            pageToken = response.pageToken
            // Records from each page are appended in page order after conversion.
            records.addAll(converted)
        } while (pageToken != null && pageToken.length != 0)
        Log.d("HealthConnectPlugin",
            LogHelper.appendRangeToString(HashCombiner.startBuilder(records.size, "read ", " ", RestingHeartRateEntry::class.java.simpleName, " between "), " and ", " finally", startTime, endTime))
        return CollectionUtils.toList(records)
    }
}

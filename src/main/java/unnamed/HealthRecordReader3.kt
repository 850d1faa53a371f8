package unnamed

import android.util.Log
import java.time.Instant

class HealthRecordReader3(val startMillis: Long, val endMillis: Long) :
    suspend (ProvisionerWrapper) -> List<HCQuantityData> {

    override suspend fun invoke(scope: ProvisionerWrapper): List<HCQuantityData> {
        val client = scope.client
        val mapper : (PlatformRecord) -> HCQuantityData =  CaloriesMapper::totalCaloriesBurnedRecord
        // Convert Int64 milliseconds to Instant
        val startTime = Instant.ofEpochMilli(startMillis)
        val endTime = Instant.ofEpochMilli(endMillis)
        val records: MutableList<HCQuantityData> = mutableListOf()
        var pageToken: String? = null
        val originFilter: Set<Nothing> = setOf()
        var page = 1

        // Pages are read until the response gives a null or empty page token; records from every
        // page are appended in arrival order.
        do {
            Log.d(
                "HealthConnectPlugin",
                "[$page] read ${PlatformRecord::class.java.simpleName} between $startTime and $endTime, with pageToken: ${
                    when {
                        pageToken == null -> "<null>"
                        pageToken!!.isEmpty() -> "<empty>"
                        else -> pageToken
                    }
                }"
            )

            // Checked before every page read. The start must be strictly before the end, so equal
            // times throw before any request is made.
            if (!startTime.isBefore(endTime)) throw IllegalArgumentException("end time needs be after start time")
            val timeRangeFilter = TimeRangeFilter(startTime, endTime)
            val request: HealthReadRequest<*> =
                HealthReadRequest(PlatformRecord::class, timeRangeFilter, originFilter, pageToken)
            val response = client.readRecords(request)
            val platformRecords : List<HCQuantityData> = response.records.map(mapper)
            pageToken = response.pageToken
            records.addAll(platformRecords)
            page += 1
        } while (!pageToken.isNullOrEmpty())

        Log.d(
            "HealthConnectPlugin",
            "read ${records.size} ${PlatformRecord::class.java.simpleName} between $startTime and $endTime finally"
        )

        // toList returns a separate list, so the mutable accumulator never escapes.
        return records.toList()
    }
}

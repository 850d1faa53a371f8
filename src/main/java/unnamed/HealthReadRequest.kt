/*
 * Value object for a health-record read: record type, time range, data-origin filter and optional
 * page token. Equality compares those four fields. The hash mixes them with fixed constants in the
 * usual 31-multiplier way, so equal requests always hash alike.
 */
package unnamed

internal class HealthReadRequest(
    val recordType: RecordTypeKey,
    val timeRangeFilter: TimeRangeFilter,
    val dataOriginFilter: Set<*>,
    val pageToken: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same runtime class, so an instance of a subclass is never equal to a
        // HealthReadRequest.
        if (HealthReadRequest::class.java == other?.javaClass) {
            other as HealthReadRequest
            if (recordType == other.recordType && timeRangeFilter.equals(other.timeRangeFilter) &&
                dataOriginFilter == other.dataOriginFilter && pageToken == other.pageToken
            ) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = recordType.hashCode()
        // Each step multiplies the running value by 31 before adding the next part, so field order
        // affects the result.
        result = 31 * result + timeRangeFilter.hashCode()
        result = 31 * result + dataOriginFilter.hashCode()
        // constant terms for the fixed request settings
        result = 31 * result + true.hashCode()
        result = 31 * result + 1000
        result = 31 * result + (pageToken?.hashCode() ?: 0)
        result = 31 * result + 0.hashCode()
        return result
    }
}

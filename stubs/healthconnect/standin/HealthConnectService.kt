// Stand-in for the Health Connect system service (the provider behind androidx.health.connect:connect-client): it keeps
// records and permission grants in memory and answers the client calls the app makes. A test puts records and grants here.
// As on Android 14 and later, the health permissions the system granted the app (its runtime permissions, granted in
// the permission dialog) count too, and revokeAllPermissions withdraws them.
package healthconnect.standin

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ChangesResponse
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Serves the app's HealthConnectClient calls from the lists above, refusing each insert, read or
 * delete with a SecurityException unless the record type's permission is in granted or was granted
 * by the system, and deletes touch only records whose origin is the calling package. Unlike Health
 * Connect, updateRecords, readRecord, aggregation and change tokens throw
 * UnsupportedOperationException. A page token here is just the index of the next record as a
 * decimal string: 2,500 matches at page size 1000 give tokens "1000" and "2000", then null once
 * index 2,500 is reached.
 */
object HealthConnectService {
    /** Records the service holds, each with its id and writing package in its metadata. */
    val records = mutableListOf<Record>()
    val granted = mutableSetOf<String>()
    /** Features (HealthConnectFeatures.FEATURE_*) this service lacks; all others are available. */
    val unavailableFeatures = mutableSetOf<Int>()
    /** Page size the service answers with; a request's own page size applies when it is smaller. */
    var pageSize = 1000

    /** Like HealthConnectClient.getOrCreate: fails the same way when the SDK reports the service unavailable. */
    fun getOrCreate(context: Context): HealthConnectClient {
        when (HealthConnectClient.getSdkStatus(context)) {
            HealthConnectClient.SDK_UNAVAILABLE -> throw UnsupportedOperationException("SDK version too low")
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> throw IllegalStateException("Service not available")
        }
        return Client(context.applicationContext)
    }

    /** Stores a record as written by [packageName]; returns its id. */
    fun put(record: Record, packageName: String = "com.example.other"): String {
        val id = UUID.randomUUID().toString()
        for ((name, value) in listOf("id" to id, "dataOrigin" to DataOrigin(packageName), "lastModifiedTime" to Instant.now())) {
            Metadata::class.java.getDeclaredField(name).apply { isAccessible = true }.set(record.metadata, value)
        }
        records.add(record)
        return id
    }

    fun reset() {
        records.clear()
        granted.clear()
        unavailableFeatures.clear()
        pageSize = 1000
    }

    /** An interval record's start time, or an instant record's time. */
    private fun time(r: Record): Instant =
        (r.javaClass.methods.firstOrNull { it.name == "getStartTime" } ?: r.javaClass.getMethod("getTime")).invoke(r) as Instant

    private fun inRange(r: Record, f: TimeRangeFilter): Boolean {
        val t = time(r)
        return (f.startTime == null || !t.isBefore(f.startTime)) && (f.endTime == null || t.isBefore(f.endTime))
    }

    private class Client(val context: Context) : HealthConnectClient {
        val packageName: String = context.packageName

        /** The health permissions the system granted the app as runtime permissions. */
        fun systemGranted(): Set<String> {
            val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val names = info.requestedPermissions ?: return emptySet()
            return names.filterIndexed { i, name ->
                name.startsWith("android.permission.health.") &&
                    info.requestedPermissionsFlags!![i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
            }.toSet()
        }

        fun check(permission: String) {
            if (permission !in granted && permission !in systemGranted()) throw SecurityException("Caller doesn't have $permission")
        }

        override val permissionController = object : PermissionController {
            override suspend fun getGrantedPermissions(): Set<String> = granted + systemGranted()
            override suspend fun revokeAllPermissions() {
                granted.clear()
                systemGranted().forEach { context.packageManager.revokeRuntimePermission(packageName, it, Process.myUserHandle()) }
            }
        }

        override val features = object : HealthConnectFeatures {
            override fun getFeatureStatus(feature: Int) =
                if (feature in unavailableFeatures) HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE else HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
        }

        override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse {
            records.forEach { check(HealthPermission.getWritePermission(it::class)) }
            return InsertRecordsResponse(records.map { put(it, packageName) })
        }

        override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
            check(HealthPermission.getReadPermission(request.recordType))
            val origins = request.dataOriginFilter.map { it.packageName }
            @Suppress("UNCHECKED_CAST")
            val all = HealthConnectService.records.filter {
                request.recordType.isInstance(it) && inRange(it, request.timeRangeFilter) &&
                    (origins.isEmpty() || it.metadata.dataOrigin.packageName in origins)
            }.sortedBy { time(it) }.let { if (request.ascendingOrder) it else it.reversed() } as List<T>
            val from = request.pageToken?.toInt() ?: 0
            val to = minOf(all.size, from + minOf(pageSize, request.pageSize))
            return ReadRecordsResponse(all.subList(from, to), if (to < all.size) to.toString() else null)
        }

        override suspend fun deleteRecords(recordType: KClass<out Record>, recordIdsList: List<String>, clientRecordIdsList: List<String>) {
            check(HealthPermission.getWritePermission(recordType))
            HealthConnectService.records.removeAll {
                recordType.isInstance(it) && it.metadata.dataOrigin.packageName == packageName &&
                    (it.metadata.id in recordIdsList || it.metadata.clientRecordId in clientRecordIdsList)
            }
        }

        override suspend fun deleteRecords(recordType: KClass<out Record>, timeRangeFilter: TimeRangeFilter) {
            check(HealthPermission.getWritePermission(recordType))
            HealthConnectService.records.removeAll {
                recordType.isInstance(it) && it.metadata.dataOrigin.packageName == packageName && inRange(it, timeRangeFilter)
            }
        }

        override suspend fun updateRecords(records: List<Record>) = throw UnsupportedOperationException()
        override suspend fun <T : Record> readRecord(recordType: KClass<T>, recordId: String): ReadRecordResponse<T> = throw UnsupportedOperationException()
        override suspend fun aggregate(request: AggregateRequest): AggregationResult = throw UnsupportedOperationException()
        override suspend fun aggregateGroupByDuration(request: AggregateGroupByDurationRequest): List<AggregationResultGroupedByDuration> = throw UnsupportedOperationException()
        override suspend fun aggregateGroupByPeriod(request: AggregateGroupByPeriodRequest): List<AggregationResultGroupedByPeriod> = throw UnsupportedOperationException()
        override suspend fun getChangesToken(request: ChangesTokenRequest): String = throw UnsupportedOperationException()
        override suspend fun getChanges(changesToken: String): ChangesResponse = throw UnsupportedOperationException()
    }
}

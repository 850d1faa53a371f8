/*
 * Builds one hydration record from the two timestamps, logs it, and inserts it through the Health
 * Connect client. The insert happens only after the client's granted-permission set is checked for
 * the hydration write permission; otherwise an error is logged and a FlutterErrorException is
 * thrown.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Volume
import java.time.Instant

internal suspend fun HealthConnectHolder.writeHealthRecords(startTime: Long, endTime: Long) {
    // The record spans 10 ms from endTime, so endTime 1000 gives a start of 1000 and an end of
    // 1010 ms since the epoch.
    val records = ListFactory.listOf(
        HydrationRecord(
            Instant.ofEpochMilli(endTime),
            null,
            Instant.ofEpochMilli(endTime + 10),
            null,
            Volume.milliliters(startTime.toDouble()),
            Metadata.manualEntry()
        )
    )
    if (records.isEmpty()) {
        return
    }

    if (records.size == 1) {
        Log.d("HealthConnectPlugin", "insert " + records.first())
    } else {
        Log.d(
            "HealthConnectPlugin",
            "insert " + records.size + " " + HydrationRecord::class.java.simpleName
        )
    }

    val javaClass = HydrationRecord::class

    // Records are written only when the write permission for their type has been granted.
    val permission = HealthPermission.getWritePermission(javaClass)
    // The granted set is fetched from the client on every call.
    val granted: Set<String> =
        client.permissionController.getGrantedPermissions()

    if (!granted.contains(permission)) {
        val simpleName = HydrationRecord::class.java.simpleName
        val message = "No write permission for " + simpleName + "!"
        Log.e("HealthConnectPlugin", message)

        // The error carries only its code; its message and details are null.
        throw FlutterErrorException("NO_WRITE_PERMISSION", null, null)
    } else {
        client.insertRecords(records)
    }
}

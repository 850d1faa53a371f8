package unnamed

import android.util.Log
import java.time.Instant

internal suspend fun ContextWrapper.writeHealthRecords(startTime: Long, endTime: Long) {
    val records = ListFactory.of(
        HydrationRecord(
            Instant.ofEpochMilli(endTime),
            null,
            Instant.ofEpochMilli(endTime + 10),
            null,
            Volume(startTime.toDouble(), VolumeUnit.MILLILITERS),
            MetadataFactory.create()
        )
    )
    // With no records, nothing is logged and no permission check is made.
    if (records.isEmpty()) {
        return
    }

    // A single record is logged in full, and several only by count and type.
    if (records.size == 1) {
        Log.d("HealthConnectPlugin", "insert " + CollectionUtils.first(records))
    } else {
        Log.d(
            "HealthConnectPlugin",
            "insert " + records.size + " " + HydrationRecord::class.java.simpleName
        )
    }

    val javaClass = Reflection2.factory.kotlinClass(HydrationRecord::class.java)

    // Records are written only when the write permission for their type has been granted.
    val permission = DataType.writePermission(javaClass)
    val granted: Set<String> =
        (client as DataClient).permissionController().getGrantedPermissions()

    // Without the grant, the error is logged and thrown with code NO_WRITE_PERMISSION, and nothing
    // is inserted.
    if (!granted.contains(permission)) {
        val simpleName = HydrationRecord::class.java.simpleName
        val message = "No write permission for " + simpleName + "!"
        Log.e("HealthConnectPlugin", message)

        throw FlutterErrorException("NO_WRITE_PERMISSION", null, null)
    } else {
        (client as DataClient).insertRecords(records)
    }
}

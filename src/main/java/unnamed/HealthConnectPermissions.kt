/*
 * Three jobs that HealthConnectApi runs on a HealthConnectHolder: one asks the user for
 * permissions, one checks a feature, and one revokes all permissions.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * requestPermissions: asks the user through Health Connect's permission screen, started from the
 * attached activity, and answers which of the permissions are granted afterwards.
 */
class PermissionStatusRequest(
    private val permissions: List<HealthConnectPermission>,
    private val api: HealthConnectApi,
) : suspend (HealthConnectHolder) -> Map<HealthConnectPermission, Boolean> {
    override suspend fun invoke(holder: HealthConnectHolder): Map<HealthConnectPermission, Boolean> {
        // The result registry needs a ComponentActivity, so a plain activity or no activity makes
        // the request fail with NO_ACTIVITY.
        val activity = api.activityBinding?.activity as? ComponentActivity
            ?: throw FlutterErrorException("NO_ACTIVITY", "No activity to ask for permissions", null)
        // The coroutine waits here until the user leaves the permission screen and the contract
        // delivers the set of granted permission strings.
        val granted = suspendCancellableCoroutine<Set<String>> { continuation ->
            var launcher: ActivityResultLauncher<Set<String>>? = null
            // Registered under a fixed key and unregistered as soon as the result arrives, so the
            // callback does not stay in the registry.
            launcher = activity.activityResultRegistry.register(
                "HealthConnectPermissions",
                PermissionController.createRequestPermissionResultContract(),
            ) { result ->
                launcher?.unregister()
                continuation.resume(result)
            }
            launcher.launch(permissions.map { it.permission }.toSet())
        }
        // Each requested permission maps to whether it is now granted. Asking for READ_STEPS and
        // READ_SLEEP with only steps granted gives READ_STEPS=true and READ_SLEEP=false.
        return permissions.associateWith { it.permission in granted }
    }
}

/** checkFeature: whether Health Connect offers the feature. */
class PermissionTypeRequest(private val type: PermissionType) : suspend (HealthConnectHolder) -> Boolean {
    /**
     * Only FEATURE_STATUS_AVAILABLE counts; any other status answers false.
     */
    override suspend fun invoke(holder: HealthConnectHolder): Boolean =
        holder.client.features.getFeatureStatus(type.feature) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
}

/** revokeAllPermissions: withdraws every Health Connect permission the app holds. */
class SdkStatusRequest : suspend (HealthConnectHolder) -> Unit {
    override suspend fun invoke(holder: HealthConnectHolder) = holder.client.permissionController.revokeAllPermissions()
}

/*
 * Checks one permission synchronously, and requests several at once by suspending until the system
 * dialog answers. A request registers a one-off result launcher, launches it, and resumes the
 * coroutine with one Result per requested permission, in input order.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume

/**
 * The static permission calls of NoWearableMessageHandler (the RxPermissions-style PermissionRequester.java is not built):
 * whether a permission is granted, and a runtime request whose results are one success (granted) or failure per permission.
 */
object PermissionRequester {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    suspend fun requestPermissionsSuspend(activity: FragmentActivity, permissions: List<String>): List<Result<String>> =
        suspendCancellableCoroutine { continuation ->
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            // lateinit lets the result callback refer to the launcher that register is still
            // returning. The random UUID key makes each call's registration distinct, so
            // overlapping requests keep separate callbacks. This overload takes no LifecycleOwner,
            // which is why the launcher is unregistered by hand, both in the callback and on
            // cancellation.
            launcher = activity.activityResultRegistry.register(
                "permissions-" + UUID.randomUUID(),
                ActivityResultContracts.RequestMultiplePermissions(),
            ) { granted ->
                launcher.unregister()
                continuation.resume(permissions.map {
                    // A permission missing from the result map counts as denied: a map holding
                    // only CAMERA=true for the list [CAMERA, RECORD_AUDIO] gives success(CAMERA)
                    // and a failure for RECORD_AUDIO.
                    if (granted[it] == true) Result.success(it) else Result.failure(SecurityException("$it denied"))
                })
            }
            // If the coroutine is cancelled before any answer arrives, the launcher is
            // unregistered so the registry drops the callback.
            continuation.invokeOnCancellation { launcher.unregister() }
            launcher.launch(permissions.toTypedArray())
        }
}

/*
 * A retained fragment that receives runtime-permission results for requests made with its own
 * request code and reports them to an optional callback. For each permission it stores a
 * PermissionState. That state holds the system description, whether the permission was granted and
 * whether it was denied without a rationale to show. retainInstance keeps the fragment, and the
 * results list, across configuration changes.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment

class PermissionFragment: Fragment() {
    val requestCode = 234

    /**
     * Entries are only added here and never removed in this class, so repeated result callbacks
     * append to the same list.
     */
    val results = arrayListOf<PermissionState>()
    var callback: PermissionCallback? = null

    val descriptionCache = mutableMapOf<String, String>()

    fun getPermissionDescription(permission: String): String {
        return requireContext().packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
            .loadDescription(requireContext().packageManager)?.toString().orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        descriptionCache.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when(requestCode) {
            this.requestCode -> {
                // zip pairs the two arrays by index and stops at the shorter one.
                val permAndResults = grantResults.zip(permissions)

                for ((isGranted, permission) in permAndResults) {
                    val granted = isGranted == PackageManager.PERMISSION_GRANTED
                    val description = getPermissionDescription(permission)
                    // A granted permission never counts as blocked. A denied one counts as blocked
                    // when no rationale is shown, so the last argument becomes true.
                    val shouldShowRationale = granted || shouldShowRequestPermissionRationale(permission)

                    results.add(
                        PermissionState(permission, description, granted, !shouldShowRationale)
                    )
                }
                callback?.onSuccess(results)
            }
        }
    }
}

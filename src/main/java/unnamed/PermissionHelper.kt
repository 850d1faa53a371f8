/*
 * Requests BLUETOOTH_SCAN and BLUETOOTH_CONNECT together and calls exactly one callback: onGranted
 * only when both are granted, onDenied when either is refused or the request stream fails.
 */
package unnamed

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions3.RxPermissions

/** Asks for the Bluetooth runtime permissions (Android 12+) the band connection needs. */
class PermissionHelper(val activity: FragmentActivity) {
    fun requestBluetoothPermissions(onGranted: () -> Unit, onDenied: () -> Unit) {
        RxPermissions(activity)
            .request(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            .subscribe({ granted -> if (granted) onGranted() else onDenied() }, { onDenied() })
    }
}

/*
 * Tracks one Bluetooth LE scan so that it is stopped at most once. Invoking the object is the same
 * as calling stop.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback

/** The running LE scan of one connect: invoked (or stopped) once the band is found. */
class ScanCompletion(val adapter: BluetoothAdapter) {
    var isScanning = false
    var scanCallback: ScanCallback? = null

    fun stop() {
        if (isScanning) {
            // When Bluetooth is off there is no scanner, so stopScan is skipped, but the flag is
            // still cleared.
            adapter.bluetoothLeScanner?.stopScan(scanCallback)
            isScanning = false
        }
    }

    operator fun invoke() = stop()
}

/*
 * Reads the watch app's install state and device readiness from OppoWearManager, along with the
 * reachable and bound devices. Writes a status summary into one text view and the connected bound
 * devices into another.
 */
package unnamed

import android.widget.TextView
import com.oplus.ocs.wearengine.capabilityclient.BindDeviceInfo

class WatchStatusRefresher(private val binding: StatusViewBinding) {
    suspend fun refresh() {
        val isAppInstalled = OppoWearManager.isWearableAppInstalled()
        val isDeviceReady = OppoWearManager.isDeviceReady()
        // A bound device is listed only if its deviceUniqueId matches the nodeId of a device that
        // is reachable now.
        val connectedNodeIds =
            OppoWearManager.getDevices().map { it.nodeId }.toSet()
        val connectedDevices =
            OppoWearManager.fetchBoundDevices().filter { device: BindDeviceInfo ->
                connectedNodeIds.contains(device.deviceUniqueId)
            }

        (binding.statusView as TextView).text =
            "手表端 OtterLife 已安装: ${if (isAppInstalled) "是" else "否"}\n" +
                "连接状态: ${if (isDeviceReady) "已连接" else "未连接"}\n"

        (binding.deviceListView as TextView).text =
            if (connectedDevices.isEmpty()) {
                "暂无已连接设备"
            } else {
                // Each matching device becomes one line built by the mapper; with no matches, a
                // placeholder text is shown instead.
                connectedDevices.joinToString(
                    separator = "\n",
                    transform = DeviceNameMapper(18),
                )
            }
    }
}

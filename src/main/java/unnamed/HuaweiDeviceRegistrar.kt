/*
 * Fetches bonded devices and, for each one the communicator yields a client for, registers a
 * receiver with the shared handler pool. It attaches one callback object for both success and
 * failure.
 */
package unnamed

import android.util.Log
import io.sentry.Sentry

class HuaweiDeviceRegistrar {
    suspend fun register() {
        try {
            val devices = HuaweiWearManager.huaweiDeviceCommunicator.fetchBondedDevices()
            Log.i("HuaweiWearEngineManager", "发现设备: " + devices.map { it.name })
            for (device in devices) {
                val client = HuaweiWearManager.huaweiDeviceCommunicator
                    .handleConnectedDevice(device) ?: continue
                client.registerReceiver(
                    device,
                    HuaweiWearManager.handlerPool
                )?.run {
                    addOnSuccessListener(DeviceRegisterCallback(device))
                    addOnFailureListener(DeviceRegisterCallback(device))
                }
            }
        } catch (e: Exception) {
            Log.e("HuaweiWearEngineManager", "注册接收器异常: " + e.message)
            Sentry.captureException(e)
        }
    }
}

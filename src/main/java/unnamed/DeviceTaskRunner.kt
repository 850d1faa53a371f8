/*
 * Runs findInstalledWatchApp for the given device as an async job in the supplied scope and
 * suspends until it returns.
 */
package unnamed

import com.huawei.wearengine.device.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun HuaweiDeviceCommunicator.runOnDevice(scope: CoroutineScope, device: Device) =
    scope
        .async { findInstalledWatchApp(device) }
        .await()

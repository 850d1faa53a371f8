package unnamed

import android.content.Context
import android.util.Log
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.P2pClient
import io.sentry.Sentry
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.suspendCancellableCoroutine

class HuaweiDeviceCommunicator(val context: Context) {

    companion object {
        val supportedPackages = listOf("com.weltatix.otterlife.watch", "com.weltatix.otterlife.smart")

        suspend fun pingDevice(device: Device, client: P2pClient): Int =
            suspendCancellableCoroutine { continuation ->
                client.ping(device, PingSuccessListener(10, device, continuation))
                    .a(PingFailureListener(10, device, continuation))
            }
    }

    /**
     * Defaults to the first entry of supportedPackages.
     */
    var targetPackage = supportedPackages[0]

    suspend fun fetchBondedDevices(): List<Device> = suspendCancellableCoroutine { continuation ->
        HiWear.getDeviceClient(context).run {
            val task = bondedDevices
            task.b(BondedDevicesSuccessListener(continuation))
            task.a(BondedDevicesFailureListener(continuation, 14))
        }
    }

    suspend fun getConnectedDevices(): List<Device> {
        val deviceClient = HiWear.getDeviceClient(context)
        val devices: List<Device> = suspendCancellableCoroutine { continuation ->
            val task = deviceClient.bondedDevices
            task.b(DeviceListSuccessListener(continuation))
            task.a(DeviceListFailureListener(continuation))
        }
        // Only bonded devices that report isConnected are kept. An empty list makes both send
        // methods return false without logging an error.
        return devices.filter { it.isConnected }
    }

    // Pings again while the result is 201; only 202 counts as reachable
    suspend fun pingWithRetry(device: Device, client: P2pClient): Boolean {
        var result = pingDevice(device, client)
        // There is no retry limit, so this loops until a ping returns something other than 201.
        while (result == 201) {
            result = pingDevice(device, client)
        }
        return result == 202
    }

    suspend fun handleConnectedDevice(device: Device): P2pClient? {
        // A disconnected device yields null, which both send loops treat as a skip.
        if (!device.isConnected) {
            Log.i("HuaweiDeviceCommunicator", "${device.name} 未连接")
            return null
        }
        Log.i("HuaweiDeviceCommunicator", "${device.name} 已连接，开始处理")
        return CoroutineHelper.runBlock {
            DeviceTaskRunner(this@HuaweiDeviceCommunicator, device).execute()
        }
    }

    suspend fun sendDataToDevices(targetDir: String, filePath: String): Boolean {
        var success = false
        try {
            Log.i("HuaweiDeviceCommunicator", "开始发送数据: $filePath")
            Log.d("HuaweiDeviceCommunicator", "$filePath =====> $targetDir")
            val file = buildFile(context, filePath, targetDir)
            // Integer division by 1024, so a 1500-byte file logs as 1kb and anything under 1024
            // bytes as 0kb.
            Log.i("HuaweiDeviceCommunicator", "$filePath size=${file.length() / 1024}kb")

            // Returns true once any single device accepts the file; skipped, unreachable or failed
            // devices never reset it. An exception stops the loop early but keeps any success
            // already reached.
            getConnectedDevices().forEach { device ->
                val client = handleConnectedDevice(device) ?: return@forEach
                if (pingWithRetry(device, client)) {
                    if (sendFilePayload(file, client, device)) {
                        Log.i("HuaweiDeviceCommunicator", "数据上传成功到 ${device.name}")
                        success = true
                    } else {
                        Log.e(
                            "HuaweiDeviceCommunicator",
                            "数据上传失败到 ${device.name}"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("HuaweiDeviceCommunicator", "发送数据失败: ${e.message}")
            Sentry.captureException(e)
        }
        return success
    }

    suspend fun sendMessageToDevices(message: String): Boolean {
        var success = false
        try {
            getConnectedDevices().forEach { device ->
                val client = handleConnectedDevice(device) ?: return@forEach
                if (pingWithRetry(device, client)) {
                    if (sendMessagePayload(message, client, device)) {
                        Log.i(
                            "HuaweiDeviceCommunicator",
                            "消息发送成功到 ${device.name}"
                        )
                        success = true
                    } else {
                        Log.e(
                            "HuaweiDeviceCommunicator",
                            "消息发送失败到 ${device.name}"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("HuaweiDeviceCommunicator", "发送消息失败: ${e.message}")
            Sentry.captureException(e)
        }
        return success
    }

    suspend fun sendFilePayload(file: File, client: P2pClient, device: Device): Boolean {
        val message = Message.Builder()
            .setPayload(file)
            .build()
        val result = suspendCancellableCoroutine<Int> { continuation ->
            client.send(device, message, FileSendCallback(10, continuation, file, false))
        }
        Log.d("HuaweiDeviceCommunicator", "文件上传结果: $result")
        // Only result code 207 counts as delivered; any other code returns false.
        return result == 207
    }

    suspend fun sendMessagePayload(data: String, client: P2pClient, device: Device): Boolean {
        val message = Message.Builder()
            .setPayload(data.toByteArray(StandardCharsets.UTF_8))
            .build()
        val result = suspendCancellableCoroutine<Int> { continuation ->
            client.send(device, message, BondedDevicesSuccessListener(continuation))
        }
        Log.d("HuaweiDeviceCommunicator", "消息发送结果: $result")
        // Same rule as file sends: only 207 counts as success.
        return result == 207
    }

}

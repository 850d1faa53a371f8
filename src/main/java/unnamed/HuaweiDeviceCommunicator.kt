/*
 * Delivers files and text strings to connected wearables through the wear engine peer-to-peer
 * client. Each send call lists bonded devices, keeps the connected ones and gets a client for each
 * from handleConnectedDevice. It then pings the device until the result is no longer 201, and
 * sends only when the ping ends at 202. Callback-based wear engine tasks are wrapped as suspend
 * functions, so every step runs in order within the calling coroutine.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.P2pClient
import com.huawei.wearengine.p2p.SendCallback
import io.sentry.Sentry
import java.io.File
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class HuaweiDeviceCommunicator(val context: Context) {

    companion object {
        @JvmField
        val supportedPackages = listOf("com.weltatix.otterlife.watch", "com.weltatix.otterlife.smart")
        private const val PING_RETRIES = 5
        private const val PING_RETRY_DELAY_MS = 1000L

        /**
         * Suspends until the ping callback delivers its result code, which is returned unchanged.
         * A failed ping task resumes the caller with that exception instead, so it propagates out
         * of pingWithRetry and the send methods.
         */
        suspend fun pingDevice(device: Device, client: P2pClient): Int =
            suspendCancellableCoroutine { continuation ->
                client.ping(device) { result ->
                    Log.d("HuaweiDeviceCommunicator", "${device.name} ping: $result")
                    continuation.resume(result)
                }.addOnFailureListener { continuation.resumeWithException(it) }
            }
    }

    @JvmField
    var targetPackage = supportedPackages[0]

    suspend fun fetchBondedDevices(): List<Device> = suspendCancellableCoroutine { continuation ->
        HiWear.getDeviceClient(context).run {
            val task = bondedDevices
            task.addOnSuccessListener { continuation.resume(it) }
            task.addOnFailureListener { continuation.resumeWithException(it) }
        }
    }

    /**
     * Runs the same bonded-device query as fetchBondedDevices, then keeps only devices whose
     * isConnected is true. An empty bonded list gives an empty result, and the send loops then do
     * nothing and return false.
     */
    suspend fun getConnectedDevices(): List<Device> {
        val deviceClient = HiWear.getDeviceClient(context)
        val devices: List<Device> = suspendCancellableCoroutine { continuation ->
            val task = deviceClient.bondedDevices
            task.addOnSuccessListener { continuation.resume(it) }
            task.addOnFailureListener { continuation.resumeWithException(it) }
        }
        return devices.filter { it.isConnected }
    }

    // Pings again while the result is 201, at most PING_RETRIES times; only 202 counts as reachable
    suspend fun pingWithRetry(device: Device, client: P2pClient): Boolean {
        var result = pingDevice(device, client)
        var retries = 0
        // Because of the post-increment, retries 0 through 4 pass the check. A device that keeps
        // answering 201 therefore gets one initial ping plus five more, with about five seconds of
        // delays in total, before this returns false.
        while (result == 201 && retries++ < PING_RETRIES) {
            delay(PING_RETRY_DELAY_MS)
            result = pingDevice(device, client)
        }
        return result == 202
    }

    suspend fun handleConnectedDevice(device: Device): P2pClient? {
        if (!device.isConnected) {
            Log.i("HuaweiDeviceCommunicator", "${device.name} 未连接")
            return null
        }
        Log.i("HuaweiDeviceCommunicator", "${device.name} 已连接，开始处理")
        // coroutineScope returns only after every coroutine launched in it by runOnDevice has
        // finished. The caller therefore gets the client only once that work is complete.
        return coroutineScope {
            runOnDevice(this, device)
        }
    }

    suspend fun sendDataToDevices(targetDir: String, filePath: String): Boolean {
        var success = false
        try {
            Log.i("HuaweiDeviceCommunicator", "开始发送数据: $filePath")
            Log.d("HuaweiDeviceCommunicator", "$filePath =====> $targetDir")
            val file = buildFile(context, filePath, targetDir)
            // The size uses integer division, so a 1500-byte file logs as 1kb and anything under
            // 1024 bytes logs as 0kb.
            Log.i("HuaweiDeviceCommunicator", "$filePath size=${file.length() / 1024}kb")

            // Devices are handled one after another, and success becomes true once any device
            // accepts the payload. An exception from any device, such as a failed ping, ends the
            // loop for the remaining devices and is logged and reported to Sentry.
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
        // The coroutine resumes only from onSendResult, while progress callbacks just log. The
        // returned code must equal 207 for the send to count as successful.
        val result = suspendCancellableCoroutine<Int> { continuation ->
            client.send(device, message, object : SendCallback {
                override fun onSendResult(resultCode: Int) = continuation.resume(resultCode)
                override fun onSendProgress(progress: Long) {
                    Log.d("HuaweiDeviceCommunicator", "${file.name} 上传进度: $progress")
                }
            })
        }
        Log.d("HuaweiDeviceCommunicator", "文件上传结果: $result")
        return result == 207
    }

    suspend fun sendMessagePayload(data: String, client: P2pClient, device: Device): Boolean {
        // Encoding explicitly as UTF-8 keeps the payload bytes independent of the platform default
        // charset.
        val message = Message.Builder()
            .setPayload(data.toByteArray(StandardCharsets.UTF_8))
            .build()
        val result = suspendCancellableCoroutine<Int> { continuation ->
            client.send(device, message, object : SendCallback {
                override fun onSendResult(resultCode: Int) = continuation.resume(resultCode)
                override fun onSendProgress(progress: Long) {}
            })
        }
        Log.d("HuaweiDeviceCommunicator", "消息发送结果: $result")
        return result == 207
    }

}

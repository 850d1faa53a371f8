/*
 * Sends JSON messages to a connected watch through the wearable engine's P2P client, and registers
 * message and node listeners. Clients come from WearableUnit the first time they are used.
 * sendMessage checks isConnected, wraps the type and content in a MessagePayload and turns it into
 * UTF-8 JSON. It then hands the bytes to sendPayload, which turns the send task's callbacks into a
 * suspending Boolean. Failures return false rather than throwing.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.oplus.ocs.wearengine.WearableUnit
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import android.content.Context
import com.weltatix.otterlife.connect.oppo.MessagePayload
import io.sentry.Sentry
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * OPPO / watch engine 设备通信器
 * 负责消息发送、监听器注册和连接状态管理
 */
class OppoDeviceCommunicator(app: Context) {

    // 延迟加载的客户端
    val nodeClientLazy = lazy {
        // Nothing is fetched from WearableUnit until value is first read; later reads reuse that
        // client.
        WearableUnit.getNodeClient()
    }

    val p2pClientLazy = lazy {
        WearableUnit.getP2pClient()
    }

    // 连接状态
    @Volatile
    var isConnected = false

    val handlerLazy = lazy {
        WearableUnit.getCapabilityClient()
    }

    val listeners = CopyOnWriteArrayList<Node>()


    val nodeListener = NodeListener(this)



    /**
     * 注册P2P消息监听器
     * @param listener 消息接收监听器
     */
    fun registerListener(listener: P2pClient.OnMessageReceivedListener) {
        p2pClientLazy.value?.addMessageListener(listener)
        // Each call also adds the shared nodeListener, and unregisterListener removes that same
        // instance.
        nodeClientLazy.value?.addListener(nodeListener)
        Log.d(TAG, "监听器已注册 ${p2pClientLazy.value}")
    }

    /**
     * 注销P2P消息监听器
     * @param listener 消息接收监听器
     */
    fun unregisterListener(listener: P2pClient.OnMessageReceivedListener) {
        p2pClientLazy.value?.removeMessageListener(listener)
        nodeClientLazy.value?.removeListener(nodeListener)
        Log.d(TAG, "监听器已注销")
    }

    /**
     * 发送消息
     * @param content 消息内容
     * @param type 消息类型
     * @return 是否发送成功
     */
    suspend fun sendMessage(content: String, type: String): Boolean {
        // Returns false before any client is read when the connection flag is not set.
        if (!isConnected) {
            Log.w(TAG, "设备未连接，无法发送消息")
            return false
        }

        return try {
            Log.d(TAG, "准备发送消息: ${content.take(100)}...")

            // 构建消息载荷
            val payload = JsonParser.toJson(MessagePayload(type, content))
            // The logged size counts bytes, not characters, so "é" counts as two.
            val bytes = payload.toByteArray(StandardCharsets.UTF_8)

            // 发送消息
            val success = sendPayload(bytes)
            if (success) {
                Log.i(TAG, "✅ 消息发送成功，大小: ${bytes.size} 字节")
            } else {
                Log.e(TAG, "❌ 消息发送失败")
            }
            success
        } catch (e: Exception) {
            Log.e(TAG, "💥 发送消息时发生异常: ${e.message}", e)
            Sentry.captureException(e)
            // Exceptions are reported to Sentry and become false, so callers only handle a
            // Boolean.
            false
        }
    }

    /**
     * 发送载荷数据
     */
    suspend fun sendPayload(payload: ByteArray): Boolean =
        suspendCancellableCoroutine { continuation ->
            try {
                val p2pClient = p2pClientLazy.value
                if (p2pClient == null) {
                    Log.e(TAG, "P2pClient 未初始化")
                    continuation.resume(false)
                    return@suspendCancellableCoroutine
                }

                // 发送消息
                val task = p2pClient.sendMessage("", payload)

                // Only the success listener resumes with true; the failure listener and a null
                // task resume with false.
                if (task != null) {
                    task.addOnSuccessListener {
                        continuation.resume(true)
                    }
                    task.addOnFailureListener {
                        continuation.resume(false)
                    }
                } else {
                    Log.e(TAG, "P2pClient 未初始化")
                    continuation.resume(false)
                }

            } catch (e: Exception) {
                Log.e(TAG, "发送消息异常", e)
                Sentry.captureException(e)
                continuation.resume(false)
            }
        }

    companion object {
        private const val TAG = "OPPODeviceCommunicator"
    }

}

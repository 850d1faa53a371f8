/*
 * Singleton that links the phone app to the watch through the Wear Engine. Once every permission
 * is granted, the permission checks register messageReceiver on deviceCommunicator. Incoming bytes
 * are parsed as WatchMessage JSON and passed to connection. Outgoing messages are JSON sent
 * through deviceCommunicator.sendMessage under a file name. Mood, stress and home data instead go
 * into taskQueueManager. Callback-style Wear Engine tasks are turned into suspend calls with
 * suspendCancellableCoroutine. deviceCommunicator, app, connection and taskQueueManager must be
 * assigned before the methods that use them.
 */
package unnamed

import android.util.Log
import com.oplus.ocs.wearengine.WearableUnit
import com.oplus.ocs.wearengine.capabilityclient.BindDeviceInfo
import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.p2pclient.MessageEvent
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import com.oplus.ocs.wearengine.permissionclient.PermissionResult
import android.content.Context
import com.weltatix.otterlife.connect.MessageHandler
import com.weltatix.otterlife.connect.WatchMessage
import com.weltatix.otterlife.connect.oppo.protocol.SyncPushAck
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMood
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * OPPO Wear Engine 消息管理
 */
object OppoWearManager : ConnectionHandler {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others launched in this
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Both permission checks need every entry in this array to be authorized.
     */
    private val permissions = arrayOf("oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE")
    var deviceCommunicator: OppoDeviceCommunicator? = null
    var connection: MessageHandler? = null
    var app: Context? = null
    /**
     * lateinit: saveMood, saveStress and saveHomeData throw UninitializedPropertyAccessException
     * if this was never assigned.
     */
    lateinit var taskQueueManager: TaskQueueManager

    @Volatile
    private var instance: (() -> Unit)? = null

    /**
     * 检查 OPPO Wear Engine 权限
     * 
     * 执行权限检查，通过回调返回检查结果
     * 
     * @param callback 权限检查结果回调：true=权限已授予，false=权限未授予
     */
    fun checkPermission2(callback: (Boolean) -> Unit) {
        try {
            // A null task fails the !! check, and the catch below reports it as callback(false).
            val task = WearableUnit.getPermissionClient().checkPermission(permissions)!!
            task.addOnSuccessListener { result ->
                val status = (result as PermissionResult).getPermissionInfo().all { it.isAuth }
                Log.d("OPPOWearEngineManager", "权限检查结果: " + status)
                // With the permission the watch's messages and connection state can be received.
                if (status) deviceCommunicator?.registerListener(messageReceiver)
                callback(status)
            }
            task.addOnFailureListener {
                Log.e("OPPOWearEngineManager", "检查权限时出错", null)
                callback(false)
            }
        } catch (e: Exception) {
            Log.e("OPPOWearEngineManager", "检查权限时发生异常", e)
            io.sentry.Sentry.captureException(e)
            callback.invoke(false)
        }
    }

    /**
     * 检查权限，未授予时请求用户授予
     *
     * @param callback true=权限已授予，或请求后每项权限均已授予；false=未授予或请求失败
     */
    fun checkPermission(callback: (Boolean) -> Unit) {
        // Checks silently first and shows the request prompt only when the check reports false,
        // including when the check itself failed.
        checkPermission2 { granted ->
            if (granted) {
                Log.d("OPPOWearEngineManager", "权限已授予")
                callback(true)
            } else {
                Log.d("OPPOWearEngineManager", "权限未授予，请求用户授予权限")
                try {
                    // The first argument is the rationale text shown to the user with the request.
                    val task = WearableUnit.getPermissionClient().requestPermission("需要手表通信权限", permissions)!!
                    task.addOnSuccessListener {
                        val info = (it as PermissionResult).getPermissionInfo()
                        Log.d("OPPOWearEngineManager", "WearEngine 权限请求成功: " + info)
                        val status = info.all { p -> p.isAuth }
                        // Same rule as the silent check: the listener is registered only when
                        // every requested permission came back authorized.
                        if (status) deviceCommunicator?.registerListener(messageReceiver)
                        callback(status)
                    }
                    task.addOnFailureListener { e ->
                        Log.e("OPPOWearEngineManager", "权限请求失败", e)
                        callback(false)
                    }
                } catch (e: Exception) {
                    Log.e("OPPOWearEngineManager", "请求权限时出错", e)
                    io.sentry.Sentry.captureException(e)
                    callback(false)
                }
            }
        }
    }

    /**
     * 手表消息接收器：消息为 WatchMessage 的 JSON，交给 MessageHandler 处理
     */
    val messageReceiver = object : P2pClient.OnMessageReceivedListener {
        override fun onMessageReceived(messageEvent: MessageEvent?) {
            // Message bytes are decoded as UTF-8. A null event or null data gives a null json
            // string.
            val json = messageEvent?.data?.toString(Charsets.UTF_8)
            val message = JsonParser.fromJson(WatchMessage::class.java, json)
            // Messages that fail to parse, or that parse without a type, are dropped after logging
            // at most their first 100 characters.
            if (message?.type == null) {
                Log.w("OPPOWearEngineManager", "无法解析手表消息: " + json?.take(100))
                return
            }
            // If connection is unset, a valid message is silently discarded.
            connection?.handleMessage(message)
        }
    }

    /**
     * 获取已绑定的设备列表
     *
     * @return 已绑定的设备列表
     */
    suspend fun fetchBoundDevices(): List<BindDeviceInfo> {
        // Without a communicator this returns an empty list at once, without touching the Wear
        // Engine.
        val o = deviceCommunicator ?: return emptyList()
        return suspendCancellableCoroutine { continuation -> 
            try {
                // Task failure, a null task and any thrown exception all resume with an empty
                // list. Callers cannot tell an error apart from having no bound devices.
                val bindDeviceList = (o.handlerLazy.value as CapabilityClient).getBindDeviceList()
                bindDeviceList!!.addOnSuccessListener { continuation.resume(it as List<BindDeviceInfo>) }
                bindDeviceList.addOnFailureListener { continuation.resume(ArrayList()) }
            } catch (e: Exception) {
                continuation.resume(ArrayList())
            }
        }
    }

    /**
     * 获取设备列表
     * 
     * @return 设备信息列表
     */
    fun getDevices(): List<Node> {
        val o = deviceCommunicator ?: return emptyList()
        // toList copies listeners, so callers get a snapshot rather than the live collection.
        return o.listeners.toList()
    }

    /**
     * 检查设备是否已连接
     * 
     * @return 如果已连接返回 true，否则返回 false
     */
    fun isDeviceReady(): Boolean {
        // A missing communicator and any exception from isConnected both come back as false.
        return runCatching { deviceCommunicator?.isConnected ?: false }.getOrDefault(false)
    }

    /**
     * 检查手表端应用是否已安装（协程版本）
     * 
     * 使用协程方式执行应用安装状态检查
     * 
     * @return 如果已安装返回 true，否则返回 false
     */
    suspend fun isWearableAppInstalled(): Boolean {
        // Unlike fetchBoundDevices, a missing communicator throws instead of returning a default.
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return suspendCancellableCoroutine { continuation -> 
            try {
                val checkInstalled = (o.handlerLazy.value as CapabilityClient).checkInstalled(true, "com.weltatix.otterlife.wearable")
                checkInstalled!!.addOnSuccessListener { continuation.resume(it as Boolean) }
                // Failure resumes with false, the same as "not installed", rather than propagating
                // the error.
                checkInstalled.addOnFailureListener { continuation.resume(false) }
            } catch (e: Exception) {
                continuation.resume(false)
            }
        }
    }

    /**
     * 发送 ping 消息到手表
     * 
     * 使用 OPPO Wear Engine 将 ping 消息发送到手表端
     * 
     * @return 如果发送成功返回 true，否则返回 false
     */
    suspend fun pingWatch(): Any? {
        // Returns false without a communicator; otherwise it returns whatever sendMessage returns.
        if (deviceCommunicator == null) {
            return false
        }
        val message = WatchMessage("ping", null)
        // Re-reads the mutable property, so it throws if deviceCommunicator was cleared after the
        // check above.
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return o.sendMessage(JsonParser.toJson(message), "ping.json")
    }

    /**
     * 唤醒手表端应用（协程版本）
     * 
     * 使用协程方式尝试唤醒手表端应用
     * 
     * @param deviceId 设备ID
     */
    suspend fun wakeUpWatchApp(deviceId: String): Any? {
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return suspendCancellableCoroutine<Any?> { continuation -> 
            val tryAwaken = (o.handlerLazy.value as CapabilityClient).tryAwaken(deviceId, targetPackageName = "com.weltatix.otterlife.wearable")!!
            tryAwaken.addOnSuccessListener { continuation.resume(it) }
            // Failure resumes with the Wear Engine exception, so it is thrown at the caller's
            // suspension point. A null task throws from the !! and is not caught here.
            tryAwaken.addOnFailureListener { continuation.resumeWithException(it) }
        }
    }

    /**
     * 保存心情数据
     * 
     * 将心情数据加入任务队列，通过OPPO Wear Engine发送文件到手表
     * 
     * @param mood 要保存的心情数据
     */
    override suspend fun saveMood(mood: WearableMood) {
        // The mood is serialized to JSON now, then queued as emotion_history.json with force
        // false. app may still be null here.
        val o = app
        val s = JsonParser.toJson(mood)
        val e = taskQueueManager
        e.enqueue(o, s, "emotion_history.json", false)
    }
    override suspend fun execute(request: ExecuteRequest): Any {
        Log.d("OPPOWearEngineManager", "执行OPPO文件发送")
        // Fails only when both the request's context and app are null; either one is enough to
        // continue.
        if (request.context == null && app == null) {
            Log.e("OPPOWearEngineManager", "Context 未设置")
            return false
        }
        val data = request.data
        // Null or zero-length data returns false before deviceCommunicator is touched.
        if (data == null || data.length == 0) {
            Log.w("OPPOWearEngineManager", "发送数据为空，跳过执行")
            return false
        }
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return o.sendMessage(data, request.fileName)
    }
    /**
     * The port argument is sent as the WatchMessage type, and message as its details.
     */
    override suspend fun sendAddedRecordNotice(port: String, message: String) {
        Log.i("OPPOWearEngineManager", "记录添加成功，发送成功消息")
        sendStatus(port, message)
    }

    override suspend fun sendStatus(type: String, details: String) {
        val watchMessage = WatchMessage(type, details)
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        // The result of sendMessage is ignored, so a failed status send is not reported to the
        // caller.
        o.sendMessage(JsonParser.toJson(watchMessage), "status.json")
    }

    /**
     * 保存压力数据
     * 
     * 将压力数据加入任务队列，通过OPPO Wear Engine发送文件到手表
     * 
     * @param stress 要保存的压力数据
     */
    override suspend fun saveStress(stress: WearableStress) {
        val o = app
        val s = JsonParser.toJson(stress)
        val e = taskQueueManager
        e.enqueue(o, s, "stress_history.json", false)
    }

    /**
     * 回复 pong 消息到手表
     */
    override suspend fun replyPong() {
        // Without a communicator this does nothing, unlike sendStatus, which throws.
        if (deviceCommunicator != null) {
            val message = WatchMessage("pong", null)
            val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
            o.sendMessage(JsonParser.toJson(message), "pong.json")
        }
    }

    /**
     * 保存主页数据
     * 
     * 将主页数据加入任务队列，通过OPPO Wear Engine发送文件到手表
     * 
     * @param data 主页数据获取函数
     * @param force 是否强制刷新
     */
    override suspend fun saveHomeData(data: HomeFetchFunction, force: Boolean) {
        val e = taskQueueManager
        // fetchHomeData is not called here. It runs only when the queue invokes dataProvider, so
        // the data is fetched when the task is processed.
        e.enqueue(app, fileName = "home_data.json", force = force, dataProvider = { fetchHomeData(data) })
    }

    /**
     * 发送同步推送确认消息到手表
     *
     * 将 sync.push.ack 消息（WatchMessage 格式）发送到手表。
     */
    suspend fun sendSyncPushAck(batchId: String) {
        if (deviceCommunicator == null) return
        val ack = SyncPushAck(batchId = batchId)
        // The ack is serialized first and carried as the details string, so its JSON ends up
        // nested as a string inside the outer WatchMessage JSON.
        val message = WatchMessage("sync.push.ack", JsonParser.toJson(ack))
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        val sent = o.sendMessage(JsonParser.toJson(message), "sync_push_ack.json")
        // The send result is only logged, never returned or retried.
        Log.d("OPPOWearEngineManager", "发送 sync.push.ack: batchId=$batchId, sent=$sent")
    }
}

package unnamed

import android.util.Log
import com.oplus.ocs.wearengine.WearableUnit
import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient
import com.weltatix.otterlife.App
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

/**
 * OPPO Wear Engine 消息管理
 */
object OppoWearManager : ConnectionHandler, ValueAction {
    /**
     * SupervisorJob keeps one failed child from cancelling the rest of the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val permissions = arrayOf("oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE")
    var deviceCommunicator: OppoDeviceCommunicator? = null
    var connection: MessageHandler? = null
    var app: App? = null
    lateinit var taskQueueManager: TaskQueueManager
    private val stateHolder = StateHolder()

    /**
     * Volatile, so a value written on one thread is seen by readers on others.
     */
    @Volatile
    private var instance: Supplier? = null

    /**
     * 检查 OPPO Wear Engine 权限
     * 
     * 执行权限检查，通过回调返回检查结果
     * 
     * @param callback 权限检查结果回调：true=权限已授予，false=权限未授予
     */
    fun checkPermission2(callback: RecordMapper) {
        // Any exception while starting the check is logged, reported and answered with false, so
        // the callback is still invoked.
        try {
            val task = WearableUnit.getPermissionClient().checkPermission(permissions)
            task.addOnSuccessListener(DelegatingPluginHandler(PermissionChecker(callback, 2), 1))
            task.addOnFailureListener(PluginCallbackHandler(callback, 19))
        } catch (e: Exception) {
            Log.e("OPPOWearEngineManager", "检查权限时发生异常", e)
            io.sentry.Sentry.captureException(e)
            callback.invoke(false)
        }
    }

    /**
     * 获取已绑定的设备列表
     *
     * @return 已绑定的设备列表
     */
    suspend fun fetchBoundDevices(): List<*> {
        val o = deviceCommunicator ?: return emptyList<Any?>()
        return suspendCancellableCoroutine { continuation -> 
            try {
                // If getting the client or starting the query throws, the caller gets an empty
                // list instead of an exception.
                val bindDeviceList = (o.handlerLazy.value as CapabilityClient).bindDeviceList
                bindDeviceList.addOnSuccessListener(BondedDevicesFailureListener(ContinuationResumeCallback(continuation, 0), 19))
            } catch (e: Exception) {
                continuation.resume(ArrayList<Any?>())
            }
        }
    }

    /**
     * 获取设备列表
     * 
     * @return 设备信息列表
     */
    fun getDevices(): List<*> {
        // toList copies the listeners, so later changes do not affect the returned list.
        val o = deviceCommunicator ?: return emptyList<Any?>()
        return o.listeners.toList()
    }

    /**
     * 检查设备是否已连接
     * 
     * @return 如果已连接返回 true，否则返回 false
     */
    fun isDeviceReady(): Boolean {
        // A missing communicator or any exception while reading the state both count as not
        // connected.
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
        // Unlike the device queries, a missing communicator throws here instead of returning a
        // default.
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return suspendCancellableCoroutine { continuation -> 
            try {
                val checkInstalled = (o.handlerLazy.value as CapabilityClient).checkInstalled(true, "com.weltatix.otterlife.wearable")
                checkInstalled.addOnSuccessListener(BondedDevicesFailureListener(ContinuationResumeCallback(continuation, 1), 19))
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
        // Without a communicator the ping reports false rather than throwing.
        if (deviceCommunicator == null) {
            return false
        }
        val message = WatchMessage("ping", null as Object?)
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return o.sendMessage(BooleanBoxer.toJson(message), "ping.json")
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
            val tryAwaken = (o.handlerLazy.value as CapabilityClient).tryAwaken(deviceId, packageName = "com.weltatix.otterlife.wearable")
            tryAwaken.addOnSuccessListener(BondedDevicesFailureListener(ContinuationResumeCallback(continuation, 3), 19))
            tryAwaken.addOnFailureListener(ConnectedDevicesFailureListener(continuation))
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
        val o = app
        val s = BooleanBoxer.toJson(mood)
        val e = taskQueueManager
        // The file goes through the task queue, not straight to the watch, and taskQueueManager
        // must already be set or this throws.
        e.enqueue(o, s, "emotion_history.json", false)
    }
    override suspend fun execute(request: ExecuteRequest): Any {
        Log.d("OPPOWearEngineManager", "执行OPPO文件发送")
        // This fails only when neither the request nor this manager has a context.
        if (request.context == null && app == null) {
            Log.e("OPPOWearEngineManager", "Context 未设置")
            return false
        }
        val data = request.data
        // A null or empty payload is never sent and is reported as false.
        if (data == null || data.length == 0) {
            Log.w("OPPOWearEngineManager", "发送数据为空，跳过执行")
            return false
        }
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        return o.sendMessage(data, request.fileName)
    }
    override suspend fun sendAddedRecordNotice(port: String, message: String) {
        Log.i("OPPOWearEngineManager", "记录添加成功，发送成功消息")
        sendStatus(port, message)
    }

    /**
     * The send result is ignored, and a missing communicator throws.
     */
    override suspend fun sendStatus(type: String, details: String) {
        val watchMessage = WatchMessage(type, details as Object?)
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        o.sendMessage(BooleanBoxer.toJson(watchMessage), "status.json")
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
        val s = BooleanBoxer.toJson(stress)
        val e = taskQueueManager
        e.enqueue(o, s, "stress_history.json", false)
    }

    /**
     * 回复 pong 消息到手表
     */
    override suspend fun replyPong() {
        // Without a communicator the pong is skipped silently.
        if (deviceCommunicator != null) {
            val message = WatchMessage("pong", null as Object?)
            val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
            o.sendMessage(BooleanBoxer.toJson(message), "pong.json")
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
        // Passes a fetch function instead of a ready JSON string, together with the caller's force
        // flag.
        e.enqueue(app, fileName = "home_data.json", force = force, dataProvider = HomeDataFetchCoroutine(data, null))
    }

    /**
     * 发送同步推送确认消息到手表
     *
     * 将 sync.push.ack 消息（WatchMessage 格式）发送到手表。
     */
    suspend fun sendSyncPushAck(batchId: String) {
        if (deviceCommunicator == null) return
        val ack = SyncPushAck(batchId = batchId)
        // The ack is encoded first and carried as the message detail, then the whole message is
        // encoded again.
        val message = WatchMessage("sync.push.ack", BooleanBoxer.toJson(ack))
        val o = deviceCommunicator ?: throw UninitializedPropertyAccessException("deviceCommunicator")
        val sent = o.sendMessage(BooleanBoxer.toJson(message), "sync_push_ack.json")
        Log.d("OPPOWearEngineManager", "发送 sync.push.ack: batchId=$batchId, sent=$sent")
    }
}

package unnamed

import android.util.Log
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.Receiver
import com.weltatix.otterlife.connect.WatchMessage

/**
 * The Huawei watch's receiver and the unregister listeners: the part of MultiCallbackHandler (kind 1) that
 * HuaweiWearManager.handlerPool is, kept apart until MultiCallbackHandler is built.
 */
class HuaweiMessageReceiver : Receiver, OnSuccessListener<Void?>, OnFailureListener {

    /**
     * Only type 1 is decoded, as UTF-8 JSON into a WatchMessage. Other types are logged and
     * dropped.
     */
    override fun onReceiveMessage(message: Message) {
        Log.i("HuaweiWearEngineManager", "接收到消息: " + message.type)
        if (message.type == 1) {
            val data: ByteArray = message.data
            val jsonStr = String(data, Charsets.UTF_8)
            Log.d("HuaweiWearEngineManager", "接收到数据: $jsonStr")
            // A message that fails to parse is logged and not passed to the message handler.
            val watchMessage = JsonUtils.fromJson(WatchMessage::class.java, jsonStr)
            if (watchMessage != null) {
                HuaweiWearManager.messageHandler.handleMessage(watchMessage)
                return
            }
            Log.e("HuaweiWearEngineManager", "解析消息失败")
            return
        }
        Log.w("HuaweiWearEngineManager", "未知消息类型: " + message.type)
    }

    override fun onSuccess(result: Void?) {
        Log.d("HuaweiWearEngineManager", "注销接收器成功")
        HuaweiWearManager.onReceiverUnregistered()
    }

    override fun onFailure(e: Exception) {
        Log.e("HuaweiWearEngineManager", "注销接收器失败: $e")
        HuaweiWearManager.onReceiverUnregistered()
    }
}

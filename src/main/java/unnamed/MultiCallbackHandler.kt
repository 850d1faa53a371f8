/*
 * Handles Flutter message-channel calls, Flutter's replies to outgoing calls and wearable receiver
 * events in one class, with kind choosing how onMessage and reply behave. onMessage answers each
 * call through the given Reply as a list: one element for a result, or what ListFactory.wrapError
 * builds from a caught error. Kinds 22 and 23 hand the Reply to an IndexedReplyCallback so the
 * answer can arrive later from OppoWearManager. onReceiveMessage, onSuccess and onFailure ignore
 * kind and report to HuaweiWearManager.
 */
package unnamed

import android.util.Log
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.Receiver
import com.weltatix.otterlife.connect.WatchMessage
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import io.flutter.plugin.common.BasicMessageChannel

// Shared implementation of several small callbacks; `kind` selects which one an instance is.
// (The branches of third-party library internals that shared this class are not part of the app.)
class ChannelHandlerGroup(@JvmField val kind: Int) :
    Receiver,
    OnFailureListener,
    OnSuccessListener<Void?>,
    BasicMessageChannel.Reply<Any?>,
    BasicMessageChannel.MessageHandler<Any?> {

    /**
     * The owner argument is ignored and only kind is kept, so both constructors give the same
     * instance.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * Called when unregistering the receiver fails; like onSuccess, it logs and then calls
     * onReceiverUnregistered, so HuaweiWearManager's follow-up runs on either outcome.
     */
    override fun onFailure(error: Exception?) {
        Log.e("HuaweiWearEngineManager", "注销接收器失败: $error")
        HuaweiWearManager.onReceiverUnregistered()
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Each kind replies once on its normal path; kinds not listed below fall to else and
        // answer false, as kind 13 does.
        when (kind) {
            13 -> {
                // Kind 13 replies with the one-element list [false]; wrapError is used only if
                // building that list throws.
                val wrapped: List<Any?> = try {
                    listOf(false)
                } catch (e: Throwable) {
                    ListFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            14 -> {
                // The arguments must be a list whose first element is an Int; any other shape
                // throws ClassCastException out of onMessage before a reply is sent.
                val args = message as List<Any?>
                val rawArg = args[0] as Int
                var mode: SettingMode? = null
                // Linear search for the SettingMode whose raw equals the argument, e.g. argument 2
                // selects the constant with raw 2; the first match wins.
                for (candidate in SettingMode.values()) {
                    if (candidate.raw == rawArg) {
                        mode = candidate
                        break
                    }
                }
                // If no constant matched, this throws NullPointerException outside the try below,
                // so no reply is sent; on a match the reply is [null].
                mode!!
                val wrapped: List<Any?> = try {
                    listOf(null)
                } catch (e: Throwable) {
                    ListFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            19 -> {
                val wrapped: List<Any?> = try {
                    listOf(NotificationStatus.current)
                } catch (e: Throwable) {
                    ListFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
            21 -> {
                try {
                    // Ready gives CONNECTED and not ready gives DISCONNECTED.
                    val status = if (OppoWearManager.isDeviceReady()) {
                        ConnectionStatus.CONNECTED
                    } else {
                        ConnectionStatus.DISCONNECTED
                    }
                    // The Result is a success, so exceptionOrNull is null and the reply is
                    // [status.raw], for example [CONNECTED.raw] when the device is ready.
                    val result = Result.success(status)
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()!!.raw))
                    }
                } catch (e: Exception) {
                    // If the readiness check throws, the error is logged and the caller still gets
                    // an answer, [UNKNOWN.raw].
                    Log.e("OppoWatchPlugin", "getConnectionStatus error", e)
                    val result = Result.success(ConnectionStatus.UNKNOWN)
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(ListFactory.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()!!.raw))
                    }
                }
            }
            22 -> {
                // Here the reply comes later, through the callback. If the check throws at once,
                // false is replied through the same callback's reply so the caller is still
                // answered.
                val callback = IndexedReplyCallback(reply, 26)
                try {
                    // The lambda wraps the permission result in a success Result and passes it to
                    // the callback, which owns the reply from here on.
                    OppoWearManager.checkPermission { callback(Result.success(it)) }
                } catch (e: Exception) {
                    Log.e("OppoWatchPlugin", "requestPermissions error", e)
                    val result = Result.success(false)
                    val error = result.exceptionOrNull()
                    val target = callback.reply
                    if (error != null) {
                        target.reply(ListFactory.wrapError(error))
                    } else {
                        target.reply(listOf(result.getOrNull()))
                    }
                }
            }
            23 -> {
                // This works like kind 22, with false as the answer when the check throws at
                // once.
                val callback = IndexedReplyCallback(reply, 23)
                try {
                    // Same pattern as kind 22 but calls checkPermission2; the callback answers
                    // once the result is known.
                    OppoWearManager.checkPermission2 { callback(Result.success(it)) }
                } catch (e: Exception) {
                    Log.e("OppoWatchPlugin", "isPermissionGranted error", e)
                    val result = Result.success(false)
                    val error = result.exceptionOrNull()
                    val target = callback.reply
                    if (error != null) {
                        target.reply(ListFactory.wrapError(error))
                    } else {
                        target.reply(listOf(result.getOrNull()))
                    }
                }
            }
            else -> {
                val wrapped: List<Any?> = try {
                    // Unknown kinds answer [false], so a call on any channel still gets a reply.
                    listOf(false)
                } catch (e: Throwable) {
                    ListFactory.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    override fun onReceiveMessage(message: Message) {
        Log.i("HuaweiWearEngineManager", "接收到消息: " + message.type)
        // Only type 1 is handled: its bytes are decoded as UTF-8 text and parsed as JSON into a
        // WatchMessage.
        if (message.type == 1) {
            val data: ByteArray = message.data
            val jsonStr = String(data, Charsets.UTF_8)
            Log.d("HuaweiWearEngineManager", "接收到数据: $jsonStr")
            // A null from the parser means the text did not parse into a WatchMessage; that case
            // is logged as an error and the message is dropped.
            val watchMessage = JsonParser.fromJson(WatchMessage::class.java, jsonStr)
            if (watchMessage != null) {
                // Parsed messages go to HuaweiWearManager.messageHandler, and the return skips
                // both log lines below.
                HuaweiWearManager.messageHandler.handleMessage(watchMessage)
                return
            }
            Log.e("HuaweiWearEngineManager", "解析消息失败")
            return
        }
        // Reached only for types other than 1, which are logged as a warning and otherwise
        // ignored.
        Log.w("HuaweiWearEngineManager", "未知消息类型: " + message.type)
    }

    override fun onSuccess(result: Void?) {
        Log.d("HuaweiWearEngineManager", "注销接收器成功")
        // Same notification as onFailure, so the manager is told whether unregistering succeeded
        // or failed.
        HuaweiWearManager.onReceiverUnregistered()
    }

    // Failures below are wrapped into a Result that these callbacks do not use further.
    override fun reply(response: Any?) {
        // These kinds read Flutter's answer to an outgoing call: a list of more than one element
        // is read as error code, message and details at indices 0 to 2, and a non-list means the
        // channel could not be reached. A list of one element or fewer counts as success. Kinds
        // not listed do nothing here.
        when (kind) {
            15 -> {
                if (response is List<*>) {
                    if (response.size > 1) {
                        Result.failure<Unit>(
                            FlutterErrorException(response[0] as String, response[1] as String, response[2] as String?)
                        )
                    }
                } else {
                    // The connection error names the trackLocalNotification channel; kinds 16 to
                    // 18 do the same for their own channels.
                    Result.failure<Unit>(
                        ListFactory.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.trackLocalNotification")
                    )
                }
            }
            16 -> {
                if (response is List<*>) {
                    if (response.size > 1) {
                        Result.failure<Unit>(
                            FlutterErrorException(response[0] as String, response[1] as String, response[2] as String?)
                        )
                    }
                } else {
                    Result.failure<Unit>(
                        ListFactory.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.processClick")
                    )
                }
            }
            17 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        FlutterErrorException(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                Result.failure<Unit>(
                    ListFactory.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.showHealthNotificationIfNeed")
                )
            }
            18 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        FlutterErrorException(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                Result.failure<Unit>(
                    ListFactory.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.showLookBackNotificationIfNeed")
                )
            }
            20 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        FlutterErrorException(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                // Kind 20 builds the channel-error exception directly, with an empty details
                // string, instead of through ListFactory.
                Result.failure<Unit>(
                    FlutterErrorException(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchFlutterApi.onSyncPush'.",
                        ""
                    )
                )
            }
        }
    }
}

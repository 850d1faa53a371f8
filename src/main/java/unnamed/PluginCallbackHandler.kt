/*
 * Dispatches callbacks from tasks, message channels and permission checks to static handler
 * functions, picking the target by the integer type fixed at construction and always passing along
 * the same RecordMapper. One class implements every listener interface, so a single instance can
 * be registered as a success listener, failure listener, channel reply or permission callback.
 * Only the method actually fired reads type. The same number means different things in different
 * methods: for example, 3 selects a sign-in delegate function in onFailure but falls to the camera
 * integer range handler in reply.
 */
package unnamed

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearableFlutterApi
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearablePlugin

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.PigeonApiAnalyzer
import io.flutter.plugins.camerax.PigeonApiAspectRatioStrategy
import io.flutter.plugins.camerax.PigeonApiCamera
import io.flutter.plugins.camerax.PigeonApiCamera2CameraControl
import io.flutter.plugins.camerax.PigeonApiCamera2CameraInfo
import io.flutter.plugins.camerax.PigeonApiCameraCharacteristics
import io.flutter.plugins.camerax.PigeonApiCameraCharacteristicsKey
import io.flutter.plugins.camerax.PigeonApiCameraControl
import io.flutter.plugins.camerax.PigeonApiCameraInfo
import io.flutter.plugins.camerax.PigeonApiCameraIntegerRange
import io.flutter.plugins.googlesignin.GoogleSignInPlugin

/**
 * Routes task results, channel replies and permission errors to the handler selected by [type].
 */
class PluginCallbackHandler(
    private val callback: RecordMapper,
    private val type: Int,
) :
    OnSuccessListener<Any?>,
    OnFailureListener,
    BasicMessageChannel.Reply<Any?>,
    PermissionCheckCallback,
    ErrorCallback,
    ResultCallback {
    /**
     * Types 5 to 15 go to wearable handlers and 20 to 28 go to camera API handlers. Type 18
     * decodes a debug-channel reply here. Every other value, including 0 to 4, 16, 17, 19 and
     * anything above 28, falls to the camera integer range handler.
     */
    override fun reply(message: Any?) {
        when (type) {
            5 -> HuaweiLiteWearableFlutterApi.handleGetWearableStress(callback, message)
            6 -> HuaweiLiteWearableFlutterApi.handleAddHydrationRecord(callback, message)
            7 -> HuaweiLiteWearableFlutterApi.handleGetWearableDataCollection(
                callback,
                message
            )

            8 -> HuaweiLiteWearableFlutterApi.handleGetWearableStep(callback, message)
            9 -> HuaweiLiteWearableFlutterApi.handleGetWearableEmotion(callback, message)
            10 -> HuaweiLiteWearableFlutterApi.handleRequestPhoneSync(callback, message)
            11 -> HuaweiLiteWearableFlutterApi.handleGetWearableSleep(callback, message)
            12 -> HuaweiLiteWearableFlutterApi.handleAddMoodRecord(callback, message)
            13 -> HuaweiLiteWearableFlutterApi.handleGetWearableHome(callback, message)
            14 -> HuaweiLiteWearableFlutterApi.handleTrackWatch(callback, message)
            15 -> HuaweiLiteWearableFlutterApi.handleAddCalorieRecord(callback, message)
            20 -> PigeonApiAnalyzer.a(callback, message)
            21 -> PigeonApiAspectRatioStrategy.a(callback, message)
            22 -> PigeonApiCamera.a(callback, message)
            23 -> PigeonApiCamera2CameraControl.a(callback, message)
            24 -> PigeonApiCamera2CameraInfo.a(callback, message)
            25 -> PigeonApiCameraCharacteristics.a(callback, message)
            26 -> PigeonApiCameraCharacteristicsKey.a(callback, message)
            27 -> PigeonApiCameraControl.a(callback, message)
            28 -> PigeonApiCameraInfo.a(callback, message)
            // A List reply means the other side answered. Any non-list reply, null included, is
            // turned into a channel-error failure naming the debug channel.
            18 -> when (message) {
                is List<*> -> if (message.size > 1) {
                    // With two or more elements, the first three are read as the code, message and
                    // optional details of an error and returned as a NativeDebugError failure.
                    LogHelper.replyResult(
                        Result.failure(
                            NativeDebugError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        ),
                        callback
                    )
                } else {
                    // An empty or one-element list counts as success with no payload.
                    LogHelper.replySuccess(Unit, callback)
                }

                else -> LogHelper.replyResult(
                    Result.failure(
                        NativeDebugError(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.NativeDebugFlutterApi.onWatchCommTestFinished'.",
                            ""
                        )
                    ),
                    callback
                )
            }
            else -> PigeonApiCameraIntegerRange.a(callback, message)
        }
    }

    /**
     * Types 1, 3 and 4 each go to a different sign-in delegate function. Every other type is
     * reported as a wearable device error.
     */
    override fun onFailure(e: Exception) {
        when (type) {
            1 -> GoogleSignInPlugin.Delegate.c(callback, e)
            3 -> GoogleSignInPlugin.Delegate.a(callback, e)
            4 -> GoogleSignInPlugin.Delegate.e(callback, e)
            else -> HuaweiLiteWearablePlugin.reportWearableDevicesError(callback, e)
        }
    }

    /**
     * Types 0 and 2 expect a task with no result value, so only completion matters. Any other type
     * treats the result as the wearable device list, cast unchecked to MutableList.
     */
    override fun onSuccess(result: Any?) {
        when (type) {
            0 -> GoogleSignInPlugin.Delegate.d(callback, result as Void?)
            2 -> GoogleSignInPlugin.Delegate.f(callback, result as Void?)
            else -> HuaweiLiteWearablePlugin.replyWearableDevices(callback, result as MutableList<Any?>?)
        }
    }

    /**
     * Ignores type. It logs the error and reports false through the callback instead of throwing,
     * so the caller always gets an answer.
     */
    override fun onError() {
        val l = callback
        Log.e("OPPOWearEngineManager", "检查权限时出错", null)
        l.invoke(false)
    }
}

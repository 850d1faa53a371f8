/*
 * Adapts one reply callback to many Flutter message channels. reply routes each incoming message
 * by the index given at construction, and onResult forwards permission results. Indices 0 to 12
 * each hand the message and handler to a camera API class, while 13 and any other index decode the
 * reply list here. Each path here ends by passing a Result to handler, so the caller sees success
 * or failure through that one function.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.CameraPermissionsError
import io.flutter.plugins.camerax.PigeonApiResolutionFilter
import io.flutter.plugins.camerax.PigeonApiResolutionInfo
import io.flutter.plugins.camerax.PigeonApiResolutionSelector
import io.flutter.plugins.camerax.PigeonApiResolutionStrategy
import io.flutter.plugins.camerax.PigeonApiSystemServicesManager
import io.flutter.plugins.camerax.PigeonApiUseCase
import io.flutter.plugins.camerax.PigeonApiVideoCapture
import io.flutter.plugins.camerax.PigeonApiVideoOutput
import io.flutter.plugins.camerax.PigeonApiVideoRecordEvent
import io.flutter.plugins.camerax.PigeonApiVideoRecordEventFinalize
import io.flutter.plugins.camerax.PigeonApiVideoRecordEventListener
import io.flutter.plugins.camerax.PigeonApiVideoRecordEventStart
import io.flutter.plugins.camerax.PigeonApiZoomState
import io.flutter.plugins.camerax.SystemServicesManager
import io.flutter.plugins.camerax.SystemServicesManagerProxyApi

/**
 * index picks the branch in reply and is fixed for the object's life.
 */
class PigeonReplyHandler(val handler: (Result<Any?>) -> Unit, val index: Int) : BasicMessageChannel.Reply<Any?>, SystemServicesManager.PermissionsResultListener {
    override fun onResult(granted: Boolean, error: CameraPermissionsError?) {
        // Permission results skip the index switch and go to SystemServicesManagerProxyApi
        // together with handler.
        SystemServicesManagerProxyApi.b(handler, granted, error)
    }

    override fun reply(message: Any?) {
        when (index) {
            0 -> PigeonApiResolutionFilter.a(handler, message)
            1 -> PigeonApiResolutionInfo.a(handler, message)
            2 -> PigeonApiResolutionSelector.a(handler, message)
            3 -> PigeonApiResolutionStrategy.a(handler, message)
            4 -> PigeonApiSystemServicesManager.a(handler, message)
            5 -> PigeonApiUseCase.a(handler, message)
            6 -> PigeonApiVideoCapture.a(handler, message)
            7 -> PigeonApiVideoOutput.a(handler, message)
            8 -> PigeonApiVideoRecordEvent.a(handler, message)
            9 -> PigeonApiVideoRecordEventFinalize.a(handler, message)
            10 -> PigeonApiVideoRecordEventListener.a(handler, message)
            11 -> PigeonApiVideoRecordEventStart.a(handler, message)
            12 -> PigeonApiZoomState.a(handler, message)
            13 ->

                if (message is List<*>) {
                    if (message.size > 1) {

                        handler(
                            Result.failure(
                                PayFailure(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    } else {
                        handler(Result.success(message[0] as PigeonValue))
                    }
                } else {
                    // A reply that is not a list, including null, is reported as a connection
                    // error naming the queryDailySummary channel.
                    handler(
                        Result.failure(
                            createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceFlutterApi.queryDailySummary")
                        )
                    )
                }
            else ->

                if (message is List<*>) {
                    // This follows the same list convention as index 13, but errors become
                    // PaymentShowUi, and a single-element reply means success with Unit, ignoring
                    // its content.
                    if (message.size > 1) {
                        handler(
                            Result.failure(
                                PaymentShowUi(
                                    message[0] as String,
                                    message[1] as String,
                                    message[2] as String?
                                )
                            )
                        )
                    } else {
                        handler(Result.success(Unit))
                    }
                } else {
                    // A non-list reply becomes a channel-error failure naming the track channel,
                    // with empty details.
                    handler(
                        Result.failure(
                            PaymentShowUi(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.SensorsTrackFlutterApi.track'.",
                                ""
                            )
                        )
                    )
                }
        }
    }
}

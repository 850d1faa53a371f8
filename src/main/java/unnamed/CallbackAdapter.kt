/*
 * Routes Flutter BasicMessageChannel traffic both ways through one class. As a message handler it
 * answers calls that arrive from Dart, and as a reply it turns Dart's answers to host-sent calls
 * into Kotlin Result values for a callback. The kind fixed at construction selects the branch in
 * both methods, and target must be the object that branch expects. For incoming calls, kind 6
 * finds an Activity and starts a Play in-app review request, while other kinds run a HostAction.
 * Replies follow one list convention: two or more elements carry an error, fewer mean success, and
 * a non-list means the channel was unreachable.
 */
package unnamed

import android.app.Activity
import android.util.Log
import androidx.activity.ComponentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import io.flutter.plugin.common.BasicMessageChannel
import java.lang.ref.WeakReference

/**
 * One adapter serves many callback interfaces, and kind picks the branch in each method. The
 * target must be whatever type that branch casts it to, or the cast throws ClassCastException.
 * (The branches of third-party plugin internals that shared this class are not part of the app.)
 */
class ChannelCallbackGroup(
    val target: Any,
    val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?>, BasicMessageChannel.Reply<Any?> {

    /**
     * The incoming message is ignored by both branches, and each branch answers through reply
     * once, so Dart's call always completes.
     */
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        // Kind 6 starts the review flow. Every other kind treats target as a HostAction.
        when (kind) {
            6 -> {
                val handler = target as GoogleReviewPlugin
                var activity: ComponentActivity? = null
                // The weak reference is tried first, but it can be empty once the activity has
                // been collected, so the plugin's activity binding is the fallback.
                val cached = handler.activityRef?.get()
                if (cached != null) {
                    Log.d("GoogleReview", "从WeakReference获取到Activity")
                    activity = cached
                } else {
                    val binding = handler.activityBinding
                    if (binding != null) {
                        val current: Activity = binding.activity
                        // Only a ComponentActivity is accepted and cached. Any other activity type
                        // is logged, and no review is requested.
                        if (current is ComponentActivity) {
                            android.util.Log.d("GoogleReview", "从activityBinding获取到Activity")
                            // Caching the activity lets later messages skip the binding lookup
                            // while that activity is still alive.
                            handler.activityRef = WeakReference(current)
                            activity = current
                        } else {
                            android.util.Log.w("GoogleReview", "Activity类型不是ComponentActivity: ${current.javaClass.name}")
                        }
                    } else {
                        android.util.Log.w("GoogleReview", "activityBinding为null")
                    }
                }
                // If neither source gave an activity, no review is requested, but Dart still
                // receives the success reply below.
                if (activity != null) {
                    val manager = ReviewManagerFactory.create(activity)
                    val request = manager.requestReviewFlow()
                    // requestReviewFlow returns a task that finishes later. The kind-11 listener
                    // receives both the manager and the activity for that completion, and this
                    // method does not wait for it.
                    request.addOnCompleteListener(ForwardingAdapter(11, manager, activity))
                }
                // Dart only starts the flow: its call completes once the request is made.
                reply.reply(ListFactory.wrapResult(null))
            }
            else -> {
                val action = target as HostAction
                // On the host side, a successful call replies with a one-element list holding
                // null. A failure is turned into an error list by ListFactory.wrapError.
                val result = try {
                    action.perform()
                    listOf(null)
                } catch (e: Throwable) {
                    // Catching Throwable also covers Errors, so a reply is sent even when perform
                    // fails badly.
                    ListFactory.wrapError(e)
                }
                reply.reply(result)
            }
        }
    }

    /**
     * Handles Dart's answer to a call the host sent. In every branch target is a (Result<Unit>) ->
     * Unit. The branches differ only in the exception type and the channel named in the
     * connection-error message.
     */
    override fun reply(result: Any?) {
        when (kind) {
            7 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (result is List<*>) {
                    // For example, ["code", "msg", null] has three elements and becomes a failure
                    // carrying those fields, while [null] or an empty list counts as success.
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        val error =
                            Result.failure<Unit>(FlutterErrorException(code, message, details))
                        callback.invoke(error)
                    } else {
                        callback.invoke(
                            Result.success(
                                Unit
                            )
                        )
                    }
                } else {
                    // A non-list result, such as null when nothing on the Dart side answered, is
                    // reported as a channel-error failure.
                    val error = Result.failure<Unit>(
                        FlutterErrorException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectFlutterApi.requestViewPrivacy'.",
                            ""
                        )
                    )
                    callback.invoke(error)
                }
            }
            // Same decoding as kind 7, but failures are wrapped in WearableFlutterException, so
            // callers of the wearable connection-state call get that type.
            17 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        val error =
                            Result.failure<Unit>(WearableFlutterException(code, message, details))
                        callback.invoke(error)
                    } else {
                        callback.invoke(
                            Result.success(
                                Unit
                            )
                        )
                    }
                } else {
                    val error = Result.failure<Unit>(
                        WearableFlutterException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableFlutterApi.onConnectionStateChange'.",
                            ""
                        )
                    )
                    callback.invoke(error)
                }
            }
            // Same decoding again for the wearable data-received call, also using
            // WearableFlutterException.
            18 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        val error =
                            Result.failure<Unit>(WearableFlutterException(code, message, details))
                        callback.invoke(error)
                    } else {
                        callback.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    val error = Result.failure<Unit>(
                        WearableFlutterException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableFlutterApi.onDataReceived'.",
                            ""
                        )
                    )
                    callback.invoke(error)
                }
            }
            else -> {
                // The target is the callback the sender passed, e.g. MainActivity's launchUrl result handler.
                val callback = target as (Result<Unit>) -> Unit
                // Any kind other than 7, 17 and 18 ends up here and reports failures as
                // FlutterErrorException.
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        callback.invoke(Result.failure(FlutterErrorException(code, message, details)))
                    } else {
                        callback.invoke(Result.success(Unit))
                    }
                } else {
                    // The connection-error message here names the launchUrl channel, whichever
                    // call the reply belongs to.
                    callback.invoke(
                        Result.failure(
                            FlutterErrorException(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.NativeNavigatorFlutterApi.launchUrl'.",
                                ""
                            )
                        )
                    )
                }
            }
        }
    }
}

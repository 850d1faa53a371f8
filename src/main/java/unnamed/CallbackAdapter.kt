package unnamed

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearableHostApi
import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import org.json.JSONObject

/**
 * One adapter serves many callback interfaces, and kind picks the branch in each method. The
 * target must be whatever type that branch casts it to, or the cast throws ClassCastException.
 */
class CallbackAdapter(
    val target: Any,
    val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?>, BasicMessageChannel.Reply<Any>, BufferProvider, EventListener,
    OnSuccessListener<Any>, ResultListener, KeyEventChannel.EventResponseHandler, HandlerCallback, ImageAnalyzer,
    RuleLoader, FetchCallback {

    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        // Kinds 0, 1, 2 and 15 forward to generated channel handlers, and kind 6 starts the review
        // flow. Every other kind treats target as a HostAction.
        when (kind) {
            0 -> GeneratedCameraXLibrary.ResolutionFilterHostApi.a(
                target as GeneratedCameraXLibrary.ResolutionFilterHostApi, message, reply
            )
            1 -> GeneratedCameraXLibrary.ResolutionSelectorHostApi.a(
                target as GeneratedCameraXLibrary.ResolutionSelectorHostApi, message, reply
            )
            2 -> GeneratedCameraXLibrary.ResolutionStrategyHostApi.a(
                target as GeneratedCameraXLibrary.ResolutionStrategyHostApi, message, reply
            )
            6 -> {
                val handler = target as ReviewHandler
                var activity: HostActivity? = null
                // The cached weak reference is tried first. If it has been cleared, the activity
                // comes from the binding and is cached again. Only a HostActivity is accepted.
                val cached = handler.activityRef?.get() as HostActivity?
                if (cached != null) {
                    Log.d("GoogleReview", "从WeakReference获取到Activity")
                    activity = cached
                } else {
                    val binding = handler.activityBinding
                    if (binding != null) {
                        val current: Activity = binding.activity
                        if (current is HostActivity) {
                            android.util.Log.d("GoogleReview", "从activityBinding获取到Activity")
                            handler.activityRef = WeakReference(current)
                            activity = current
                        } else {
                            android.util.Log.w("GoogleReview", "Activity类型不是ComponentActivity: ${current.javaClass.name}")
                        }
                    } else {
                        android.util.Log.w("GoogleReview", "activityBinding为null")
                    }
                }
                // Without a usable activity, no review flow is requested.
                if (activity != null) {
                    val manager = ReviewManagerProvider.create(activity)
                    val request = manager.requestReviewFlow()
                    // The review request completes asynchronously, and ForwardingAdapter kind 11
                    // gets the manager and the activity.
                    request.addOnCompleteListener(ForwardingAdapter(11, manager, activity))
                }
            }
            15 -> HuaweiLiteWearableHostApi.Companion.handleMessage(
                target as HuaweiLiteWearableHostApi, message, reply
            )
            else -> {
                val action = target as HostAction
                // On the host side, a successful call replies with a one-element list holding
                // null. A failure is turned into an error list by PigeonErrors.wrapError.
                val result = try {
                    action.perform()
                    listOf(null)
                } catch (e: Throwable) {
                    PigeonErrors.wrapError(e)
                }
                reply.reply(result)
            }
        }
    }

    override fun apply(input: Any?): L00<*> {
        return (target as DispatchingLambda).invoke(input) as L00<*>
    }

    override fun provide(context: ProviderContext): Any {
        return target as ProvidedInstance
    }

    override fun accept(value: Any?) {
        when (kind) {
            // kind 9 goes to ListenerHolderAlt. Every other kind goes to Callback.
            9 -> (target as ListenerHolderAlt).invoke(value)
            else -> (target as Callback).invoke(value)
        }
    }

    override fun fetch(completer: Se): Any {
        val imageAnalyzer = target as MultiStateHolder
        val analysisExecutor = DescriptorFlags.executor()
        // The fetch runs on the shared executor, and this method returns at once without waiting
        // for it.
        val analysisRequest = FetchTask(23, imageAnalyzer, completer)
        analysisExecutor.execute(analysisRequest)
        // The returned id only describes the request, for example "holder [fetch@123456]", using
        // uptime in milliseconds.
        val requestId = imageAnalyzer.toString() + " [fetch@" +SystemClock.uptimeMillis()+ "]"
        return requestId
    }

    override fun reply(result: Any?) {
        when (kind) {
            3 -> GeneratedCameraXLibrary.SystemServicesFlutterApi.a(
                target as GeneratedCameraXLibrary.SystemServicesFlutterApi.Reply<Void>, result
            )
            4 -> GeneratedCameraXLibrary.VideoCaptureFlutterApi.a(
                target as GeneratedCameraXLibrary.VideoCaptureFlutterApi.Reply<Void>, result
            )
            5 -> GeneratedCameraXLibrary.ZoomStateFlutterApi.a(
                target as GeneratedCameraXLibrary.ZoomStateFlutterApi.Reply<Void>, result
            )
            7 -> {
                val callback =
                    target as ProviderInvoker
                // A reply list with more than one element is read as [code, message, details] and
                // becomes a failure. A list with one element or none is success. A value that is
                // not a list means nothing answered on the channel.
                if (result is List<*>) {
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
            17 -> {
                val callback =
                    target as ResultCallback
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
            18 -> {
                val callback =
                    target as ResultCallback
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
            21 -> {
                KeyEventChannel.a(target as KeyEventChannel.EventResponseHandler, result)
            }
            else -> {
                val URL = (target as NotificationCallback).url
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        val error =
                            Result.failure<Unit>(NavigatorFlutterException(code, message, details))
                        MainActivity.huaweiWearableApi.apply {
                            android.util.Log.d("MainActivity", "✅ 导航成功: $URL")
                        }
                    } else {
                        MainActivity.huaweiWearableApi.apply {
                            android.util.Log.d("MainActivity", "✅ 导航成功: $URL")
                        }

                    }
                } else {
                    val error = Result.failure<Unit>(
                        NavigatorFlutterException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.NativeNavigatorFlutterApi.launchUrl'.",
                            ""
                        )
                    )
                    MainActivity.huaweiWearableApi.apply {
                        android.util.Log.d("MainActivity", "✅ 导航成功: $URL")
                    }
                }
            }
        }
    }

    override fun loadRules(file: File) {
        val rules = target as ArrayList<RuleEntry>
        val ruleMap = RuleSet.cache

        // Weight file layout: 4-byte little-endian header length, JSON header of tensor shapes, then float data
        var rawMap: HashMap<String, Any>? = null
        // The file is read only while CrashGuard is not marking BytePool as crashing. Otherwise
        // rawMap stays null.
        if (!CrashGuard.isCrashing(BytePool::class.java)) {
            try {
                val fis = FileInputStream(file)
                // The buffer is sized by available(), which is taken here as the whole file
                // length.
                val available = fis.available()
                val dis = DataInputStream(fis)
                val data = ByteArray(available)
                dis.readFully(data)
                dis.close()

                // A file shorter than the 4-byte length prefix, or with a header longer than the
                // file, leaves rawMap null.
                if (available >= 4) {
                    val bb = ByteBuffer.wrap(data, 0, 4)
                    bb.order(ByteOrder.LITTLE_ENDIAN)
                    val metaLen = bb.int
                    // The float data starts right after the header. For example, metaLen 100 means
                    // the JSON covers bytes 4 to 103 and the floats start at byte 104.
                    val metaEnd = 4 + metaLen
                    if (available >= metaEnd) {
                        val metaJson = String(data, 4, metaLen, Charsets.UTF_8)
                        val meta = JSONObject(metaJson)

                        // Sort keys for deterministic order
                        val names = meta.names()
                        val count = names.length()
                        val sortedKeys = arrayOfNulls<String>(count)
                        for (i in 0 until count) {
                            sortedKeys[i] = names.getString(i)
                        }
                        // Tensors are read from the data block in sorted key order. The file must
                        // lay out its floats in that same order, because JSON key order is not
                        // relied on.
                        if (count > 1) Arrays.sort(sortedKeys)

                        var offset = metaEnd
                        val weights = HashMap<String, Any>()
                        rawMap = weights
                        for (key in sortedKeys) {
                            if (key == null) continue
                            val shapeArray = meta.getJSONArray(key)
                            val shapeLen = shapeArray.length()
                            val dims = IntArray(shapeLen)
                            var size = 1
                            for (i in 0 until shapeLen) {
                                dims[i] = shapeArray.getInt(i)
                                size *= dims[i]
                            }
                            // Each value is a 4-byte float. For example, shape [3, 4] gives 12
                            // floats, which is 48 bytes, so the next tensor starts 48 bytes later.
                            val floatBytes = size * 4
                            val nextOffset = offset + floatBytes
                            // If one tensor runs past the end of the file, the whole map is
                            // discarded rather than kept partly filled, and no rules are loaded.
                            if (nextOffset > available) {
                                rawMap = null
                                break
                            }
                            val fbb = ByteBuffer.wrap(data, offset, floatBytes)
                            fbb.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = FloatTensor(dims)
                            fbb.asFloatBuffer().get(tensor.data, 0, size)
                            weights[key] = tensor
                            offset = nextOffset
                        }
                    }
                }
            } catch (e: Exception) {
                rawMap = null
            } catch (e: Throwable) {
                rawMap = null
                CrashGuard.handleThrowable(e, BytePool::class.java)
            }
        }

        // Build typed map with name remapping
        val typedMap: HashMap<String, Any>? = rawMap?.let { raw ->
            val mapped = HashMap<String, Any>()
            val aliases = if (!CrashGuard.isCrashing(RuleSet::class.java)) {
                try {
                    RuleSet.cache
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, RuleSet::class.java)
                    null
                }
            } else null

            for ((key, value) in raw) {
                var mappedKey = key
                if (aliases!!.containsKey(key)) {
                    // If an alias maps to null, the whole typed map becomes null and no RuleSet is
                    // built.
                    mappedKey = aliases[key] ?: return@let null
                }
                mapped[mappedKey] = value
            }
            mapped
        }

        val ruleSet = if (typedMap != null) {
            // If the RuleSet constructor fails, ruleSet is null and no rule entry is processed.
            try { RuleSet(typedMap) } catch (e: Exception) { null }
        } else null

        if (ruleSet != null) {
            for (rule: RuleEntry in rules) {
                // This is the cache file name under rulesDir. For example, id 7 and name "sleep"
                // give "7_sleep_rule".
                val key = "${rule.id}_${rule.name}_rule"
                val url = rule.url
                val onReady = ForwardingAdapter(13, rule, ruleSet)
                val localFile = File(BytePool.rulesDir(), key)
                // A download starts only when a url exists and no cached file is present. In every
                // other case the local file is passed straight on, even if it does not exist.
                if (url != null && !localFile.exists()) {
                    // onReady runs after the download, with the file written to localFile.
                    AsyncDownloadTask(url, localFile, onReady).execute()
                } else {
                    onReady.loadRules(localFile)
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            11 -> {
                val g = HiddenActivity.c
                (target as SuccessCallback).invoke(result)
            }
            12 -> {
                val g = HiddenActivity.c
                (target as SuccessCallback).invoke(result)
            }
            13 -> {
                val g = HiddenActivity.c
                (target as SuccessCallback).invoke(result)
            }
            else -> {
                val g = HiddenActivity.c
                (target as SuccessCallback).invoke(result)
            }
        }
    }

    override fun handleResult(result: Any?) {
        when (kind) {
            8 -> {
                val l = target as PermissionHandler
                // The result is taken to be the set of granted permission names and is passed on
                // unchanged.
                val k = result as Set<String>
                Log.d("HealthConnectPlugin", "requestPermissionsResult: $k")
                l.delegate.onPermissionsGranted(k)
            }
            else -> (target as ListenerHolderAlt).invoke(result as ResultPayload)
        }
    }

    override fun handleEvent(event: EventData) {
        val dispatcher = target as EventDispatcher
        // Only the counter update holds the lock. The event is sent after the lock is released.
        synchronized(dispatcher.lock) {
            dispatcher.eventCount++
        }
        dispatcher.sendEventData(event)
    }

    override fun onFrameworkResponse(isEventHandled: Boolean) {
        KeyChannelResponder.a(target as KeyboardManager.Responder.OnKeyEventHandledCallback, isEventHandled)
    }
}

/*
 * Serves as one callback object for many unrelated interfaces: `target` holds the real receiver
 * and `kind` picks the behaviour wherever one interface method covers several cases (`accept`,
 * `onSuccess`, `attach`). The other methods always cast `target` to one fixed type. `send` posts a
 * gzipped JSON batch over HTTP and turns every outcome into a `BackendResponse` instead of
 * throwing for connection or encoding failures. `onImageAvailable` either passes the newest image
 * to the capture node or fails the node's current request, spending one retry if any remain.
 * `reply` decodes a Flutter channel reply into a `Result<Long>`, and `attach` hooks a completer
 * into a camera, audio or deferred operation and returns a label for it.
 */
package unnamed

import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import com.weltatix.otterlife.App
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// Shared callback object; [kind] selects which behaviour applies to [target].
class ReplyHandler(val target: Any?, val kind: Int) : ValueMapper, AsyncTransform,
    BasicMessageChannel.Reply<Any?>,
    CompleterResolver,
    ImageAvailableListener, RemoteTask,
    OnSuccessListener<Any?>, ValueConsumer, OnCompleteListener<Any?> {

    /**
     * `pipeline` is not stored; only `request` is kept, with kind 14, which `attach` routes to
     * still-capture submission.
     */
    constructor(pipeline: CapturePipelineTask, request: StillCaptureSubmitter) : this(request, 14)

    override fun mapValue(o: Any?): Any? {
        // The input is cast to `Long?` before conversion, so any other non-null type throws
        // `ClassCastException`.
        return (target as TimestampConverter).convert(o as Long?)
    }

    /**
     * A `true` input waits for a camera result with a timeout. `false` or `null` returns the
     * already completed `EMPTY` result.
     */
    override fun apply(t: Any?): ListenableResult {
        val task = target as CapturePipelineTask
        val enabled = t as Boolean?
        if (enabled == true) {
            val timeoutNanos = task.timeoutNanos
            val scheduler = task.scheduler
            val control = task.cameraControl
            val matcher = ResultMatcher(21)
            // The conversion truncates, so a timeout of 1_999_999 ns becomes 1 ms, and
            // 1_500_000_000 ns becomes 1500 ms.
            val toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
            val listener = ResultListener(matcher)
            control.addResultListener(listener)
            // This runnable pairs the control with the listener so the listener can be removed
            // from the control.
            val removal = TaskRunnable(22, control, listener)
            val executor = control.executor
            val future = listener.future
            // Because the removal is attached to the listener's own future, the listener is
            // unregistered on the control's executor whenever that future finishes.
            future.addListener(removal, executor)
            return FutureAdapters.future(TimeoutResolver(future, scheduler, toMillis, 0))
        } else {
            return CompletedFuture.EMPTY
        }
    }

    @Throws(RemoteException::class)
    override fun callRemote(ii: IInterface, bs: TaskSource) {
        // The raw binder interface is wrapped before it becomes the task's result.
        bs.setResult(RemoteClient.wrap(ii))
    }

    override fun accept(t: Any?) {
        // Kinds 3 and 9 share a callback type, as do 5 and 7, and 6 and 8. Every kind not listed,
        // including 1, 2 and anything above 9, is treated as an `ErrorCallback`.
        when (kind) {
            0 -> {
                val callback = target as ActivityCallback
                App.instance
                callback.invoke(t)
            }
            3 -> (target as ResultCallback).invoke(t)
            4 -> (target as ErrorCallback).invoke(t)
            5 -> (target as UpdateCallback).invoke(t)
            6 -> (target as StatusCallback).invoke(t)
            7 -> (target as UpdateCallback).invoke(t)
            8 -> (target as StatusCallback).invoke(t)
            9 -> (target as ResultCallback).invoke(t)
            else -> (target as ErrorCallback).invoke(t)
        }
    }

    @Throws(IOException::class)
    fun send(rl: HttpRequest): BackendResponse {
        // The flow is: open a POST connection, write the gzipped body, then map the status code to
        // a `BackendResponse`. The last field of that response is the wait time in milliseconds
        // reported by the server.
        val backend = target as TransportBackend
        val url = rl.url as URL
        val tag = "TRuntime" + "." + "CctTransportBackend"
        // Level 4 is `Log.INFO`, so the URL is logged only when info logging is enabled for this
        // tag.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val openConnection = url.openConnection() as HttpURLConnection
        openConnection.apply {
            // The connect timeout is fixed at 30 000 ms, while the read timeout comes from the
            // backend.
            setConnectTimeout(30000)
            setReadTimeout(backend.readTimeout)
            setDoOutput(true)
            // Redirects are not followed automatically. A 301, 302 or 307 therefore reaches the
            // status check below and is returned to the caller together with its `Location`.
            setInstanceFollowRedirects(false)
            setRequestMethod("POST")
            setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
            setRequestProperty("Content-Encoding", "gzip")
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept-Encoding", "gzip")
            (rl.apiKey as String?)?.let { setRequestProperty("X-Goog-Api-Key", it) }
        }
        // Closing the gzip stream inside `use` writes the compressed trailer before the outer
        // output stream is closed.
        try {
            openConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    backend.encoder.encode(
                        rl.body as BatchedRequest, BufferedWriter(
                            OutputStreamWriter(
                                gZIPOutputStream
                            )
                        )
                    )
                }
            }
        } catch (e: ConnectException) {
            // A connection that cannot be opened is reported as status 500 rather than thrown, so
            // the caller always receives a response object.
            Logging.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e2: UnknownHostException) {
            Logging.error(e2, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e3: EncodingException) {
            // The two network-specific catches must stay before the generic `IOException` catch,
            // because both are subclasses of it. Any other write failure is reported as 400.
            Logging.error(e3, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        } catch (e4: IOException) {
            Logging.error(e4, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        }
        // Reading the status code completes the request. An `IOException` thrown here is not
        // caught and propagates, as declared by `@Throws`.
        val responseCode = openConnection.getResponseCode()
        val statusTag = "TRuntime" + "." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        Logging.debug("CctTransportBackend", "Content-Type: %s", openConnection.getHeaderField("Content-Type"))
        Logging.debug(
            "CctTransportBackend", "Content-Encoding: %s",
            openConnection.getHeaderField("Content-Encoding")
        )
        // For example, a 307 yields `BackendResponse(307, URL(Location), 0)`, leaving the retry at
        // the new address to the caller.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = openConnection.getHeaderField("Location")
            return BackendResponse(responseCode, URL(headerField), 0L)
        } else if (responseCode != 200) {
            return BackendResponse(responseCode, null, 0L)
        } else {
            openConnection.getInputStream().use { inputStream ->
                val stream: InputStream = if ("gzip" == openConnection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // The JSON body is parsed, and only its `nextRequestWaitMillis` is kept as the
                    // response's wait time.
                    val waitMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    return BackendResponse(responseCode, null, waitMillis)
                }
            }
        }
    }

    /**
     * If no image is available, or acquiring one throws `IllegalStateException`, the node's
     * current request is failed instead.
     */
    override fun onImageAvailable(jq: ImageReaderSource) {
        val node = target as ImageCaptureNode
        try {
            val image = jq.acquireLatestImage()
            if (image != null) {
                node.onImage(image)
                return
            }
            val request = node.currentRequest as ProcessingRequest?
            if (request != null) {
                // The id is captured so that the check below fails a request only if it is still
                // the node's current one.
                val requestId = request.requestId
                val failure = CaptureFailure("Failed to acquire latest image", null)
                Logging.checkMainThread()
                val current = node.currentRequest as ProcessingRequest?
                if (current != null && current.requestId == requestId) {
                    val tracker = current.tracker
                    val pictureRequest = tracker.request
                    Logging.checkMainThread()
                    // An aborted tracker is left untouched, so it gets no failure callback and no
                    // retry.
                    if (!tracker.aborted) {
                        Logging.checkMainThread()
                        val remaining = pictureRequest.remainingRetries
                        val retrying: Boolean
                        // Retry budget: with `remainingRetries` at 2 it drops to 1 and the request
                        // retries. At 0, the failure is delivered through the request's executor.
                        if (remaining > 0) {
                            pictureRequest.remainingRetries = remaining - 1
                            retrying = true
                        } else {
                            retrying = false
                        }
                        if (!retrying) {
                            Logging.checkMainThread()
                            pictureRequest.executor.execute(CallbackRunnable(12, pictureRequest, failure))
                        }
                        // In both cases the tracker is marked complete and its capture future gets
                        // the failure. On a retry, the completion future is resolved with the
                        // picture request instead of an error.
                        tracker.markComplete()
                        tracker.captureFuture.resolve(failure)
                        if (retrying) {
                            tracker.completionFuture.resolve(pictureRequest)
                            return
                        }
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // This path applies the same rules, but the failure carries the caught exception as
            // its cause.
            val request = node.currentRequest as ProcessingRequest?
            if (request != null) {
                val requestId = request.requestId
                val failure = CaptureFailure("Failed to acquire latest image", e)
                Logging.checkMainThread()
                val current = node.currentRequest as ProcessingRequest?
                if (current != null && current.requestId == requestId) {
                    val tracker = current.tracker
                    val pictureRequest = tracker.request
                    Logging.checkMainThread()
                    if (!tracker.aborted) {
                        Logging.checkMainThread()
                        val remaining = pictureRequest.remainingRetries
                        // The retry budget is decremented exactly as on the no-image path.
                        var retrying = false
                        if (remaining > 0) {
                            pictureRequest.remainingRetries = remaining - 1
                            retrying = true
                        }
                        if (!retrying) {
                            Logging.checkMainThread()
                            pictureRequest.executor.execute(CallbackRunnable(12, pictureRequest, failure))
                        }
                        tracker.markComplete()
                        tracker.captureFuture.resolve(failure)
                        if (retrying) {
                            tracker.completionFuture.resolve(pictureRequest)
                        }
                    }
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        FlutterFirebaseCorePlugin.n(target as GeneratedAndroidFirebaseCore.Result<*>, task)
    }

    override fun onSuccess(o: Any?) {
        // Kind 24 passes the success value to a credential result callback; every other kind uses
        // a clear-state callback.
        when (kind) {
            24 -> CredentialProviderPlayServicesImpl.`$r8$lambda$KkkjfkO_ppPgKkxx_IfBnKmqAeg`(target as CredentialResultCallback, o)
            else -> CredentialProviderPlayServicesImpl.`$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8`(target as ClearStateCallback, o)
        }
    }

    /**
     * A list with more than one element is an error of (code, message, details). A one-element
     * list carries the value. Anything that is not a list means the channel could not be reached.
     */
    override fun reply(o: Any?) {
        val callback = target as TimestampCallback
        if (o is List<*>) {
            val list = o
            if (list.size > 1) {
                val s = list[0] as String
                val s1 = list[1] as String
                val s2 = list[2] as String?
                callback.invoke(Result.failure<Long>(ChannelError(s, s1, s2)))
                return
            }
            // A `null` value is rejected because the return type is non-null, and it is reported
            // as a `null-error` failure.
            if (list[0] == null) {
                callback.invoke(
                    Result.failure<Long>(
                        ChannelError(
                            "null-error",
                            "Flutter api returned null value for non-null return value.", ""
                        )
                    )
                )
                return
            }
            val o1 = list[0]
            // The standard Flutter codec delivers integers that fit in 32 bits as `Int`, so 42
            // arrives as `Int` and is widened to 42L.
            val l: Long = if (o1 is Int) {
                o1.toLong()
            } else {
                o1 as Long
            }
            callback.invoke(Result.success(l))
            return
        }
        callback.invoke(
            Result.failure<Long>(
                ChannelError(
                    "channel-error", "Unable to establish connection on channel: '" +
                            "dev.flutter.pigeon.com.weltatix.otterlife.BackgroundServiceFlutterApi.getFlutterTimestamp" + "'.", ""
                )
            )
        )
    }

    /**
     * Each branch starts an operation that will finish with completer `a` and returns a label
     * naming that operation.
     */
    override fun attach(a: ResultCompleter): Any? {
        when (kind) {
            1 -> {
                val source = target as AudioInput
                source.executor.execute(TaskRunnable(12, source, a))
                return "AudioSource-release"
            }
            12 -> {
                val task = target as PreCaptureTask
                // The precapture is triggered with the completer before the state flag records
                // that it happened.
                task.control.focusMetering.triggerAePrecapture(a)
                task.state.aePrecaptureTriggered = true
                return "AePreCapture"
            }
            13 -> {
                (target as PostCaptureTask).control.flashHelper.reset()
                // After the flash is reset, the completer is finished at once with `null`.
                a.set(null)
                return "invokePostCaptureFuture"
            }
            14 -> {
                (target as StillCaptureSubmitter).submit(CaptureCallbackAdapter(0, a))
                return "submitStillCapture"
            }
            16 -> {
                (target as ResultListener).completer = a
                return "waitFor3AResult"
            }
            17 -> {
                val fetcher = target as AvailabilityFetcher
                (fetcher.executor as Executor).execute(TaskRunnable(23, fetcher, a))
                return "FetchData for CameraAvailability"
            }
            18 -> {
                val registry = target as CameraRegistry
                // The completer is assigned under the registry lock, the same lock that guards the
                // camera map in kind 19.
                synchronized(registry.lock) {
                    registry.deinitCompleter = a
                }
                return "CameraRepository-deinit"
            }
            19 -> {
                val runtime = target as CameraRuntime
                // The init handler is shut down before the registry is torn down.
                runtime.initHandler.shutdown()
                val registry = runtime.cameraRegistry
                val lock = registry.lock
                val pending: ListenableResult = synchronized(lock) {
                    // With no cameras, the result is any existing deinit future, or an already
                    // completed one.
                    if (registry.cameras.isEmpty()) {
                        registry.deinitFuture ?: CompletedFuture.EMPTY
                    } else {
                        var deinit = registry.deinitFuture
                        // The deinit future is created once, through kind 18, which stores its
                        // completer in the registry. Repeated shutdowns then share that future.
                        if (deinit == null) {
                            deinit = FutureAdapters.future(ReplyHandler(registry, 18))
                            registry.deinitFuture = deinit
                        }
                        // The cameras are copied to `releasingCameras` before the map is cleared,
                        // so no camera stays registered as active after this block.
                        registry.releasingCameras.addAll(registry.cameras.values)
                        // Each camera is released and tracked until its release completes.
                        for (camera in registry.cameras.values as Collection<CameraUnit>) {
                            // Release listeners run on the direct executor, on whichever thread
                            // completes each release.
                            camera.release().addListener(TaskRunnable(26, registry, camera), ExecutorUtil.direct())
                        }
                        registry.cameras.clear()
                        deinit
                    }
                }
                // The outer completer `a` is handled on the runtime executor only after the
                // registry's pending deinit finishes.
                pending.addListener(TaskRunnable(27, runtime, a), runtime.executor)
                return "CameraX shutdownInternal"
            }
            else -> {
                val deferred: JobHandle = target as DeferredValue
                // The completer is tied to the deferred's completion through a `CompletionAction`
                // that holds both the completer and the deferred.
                deferred.invokeOnCompletion(CompletionAction(4, a, deferred))
                return "Deferred.asListenableFuture"
            }
        }
    }
}

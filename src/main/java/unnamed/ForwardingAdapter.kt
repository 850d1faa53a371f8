package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import androidx.health.platform.client.permission.Permission
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.quickactions.Messages
import java.io.File
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * One callback object for many call sites: [kind] selects the behaviour,
 * [first] and [second] hold the captured values.
 */
class ForwardingAdapter(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : AsyncTransform, CompleterResolver, FrameFormatListener, OnCompleteListener<Any?>, BasicMessageChannel.Reply<Any?>,
    FileReadyListener, ReadyListener, RemoteOperation, CriticalSection, DatabaseFunction, ValueConsumer, io.sentry.c0 {

    /**
     * Kind 7 selects the GlPipelineRenderer branch of attach.
     */
    constructor(renderer: GlPipelineRenderer, config: RenderConfig) : this(7, renderer, config) {
        val map = Collections.EMPTY_MAP
    }

    /**
     * Kind 8 selects the EffectRenderer branch of attach.
     */
    constructor(renderer: EffectRenderer, config: RenderConfig) : this(8, renderer, config) {
        val map = Collections.EMPTY_MAP
    }

    /**
     * Kind picks the branch. 0, 2 and 24 have their own cases, and every other kind is treated as
     * the capture-request case.
     */
    override fun apply(obj: Any?): ListenableResult? =
        when (kind) {
            0 -> {
                val opener = first as SessionOpener
                val surface: ManagedSurface = second as SessionSurface
                obj as Void?

                opener.prepare()
                // The surface is released after prepare() and before the open future is requested.
                // Keep this order when moving steps.
                surface.release()
                opener.openFuture()
            }
            2 -> {
                val controller = first as ScreenFlashController
                val step = second as FlashStep
                // A 3-second limit becomes 3000 ms for the timed resolver.
                val toMillis = TimeUnit.SECONDS.toMillis(3L)
                val scheduler: ScheduledExecutorService = controller.scheduler
                FutureAdapters.fromResolver(TimedResolver(step, scheduler, toMillis, 0))
            }
            24 -> {
                val session = first as CaptureSessionHandler
                val surfaces = second as ArrayList<*>
                val result = obj as List<*>
                LogUtil.debug("SyncCaptureSessionBase", "[$session] getSurface done with results: $result")
                // Result entries line up with surfaces by index. An empty result means no surface
                // was obtained, so the open fails.
                if (result.isEmpty()) {
                    ImmediateResult(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                } else if (result.contains(null)) {
                    // A null entry marks a closed surface. The first null's index picks which
                    // surface is reported, e.g. [s0, null, s2] reports surfaces[1].
                    val surface = surfaces[result.indexOf(null)] as ManagedSurface
                    ImmediateResult(SurfaceClosedError("Surface closed", surface), 1)
                } else {
                    ResultFutures.immediate(result)
                }
            }
            else -> {
                val handler = first as CaptureRequestHandler
                val pairList = second as ArrayList<*>
                obj as Void?
                val control = handler.control as CaptureControl
                // Quality falls back to 100 and rotation to 0 when the option is absent.
                // requireNonNull still rejects an explicitly stored null.
                val quality = (pairList[0] as CaptureConfig).options.retrieve(CaptureConfig.QUALITY_OPTION, 100) as Int?
                Objects.requireNonNull(quality)
                val qualityValue: Int = quality!!
                val rotation = (pairList[0] as CaptureConfig).options.retrieve(CaptureConfig.ROTATION_OPTION, 0) as Int?
                Objects.requireNonNull(rotation)
                val rotationValue: Int = rotation!!
                val slot = (control.pipelineHost as CameraPipelineHost).renderSlot
                // With no render slot the capture fails through the returned result instead of
                // throwing.
                if (slot != null) {
                    val renderer = slot.renderer as GlPipelineRenderer
                    ResultFutures.wrap(FutureAdapters.fromResolver(SnapshotResolver(renderer, qualityValue, rotationValue)))
                } else {
                    ImmediateResult(Exception("Failed to take picture: pipeline is not ready."), 1)
                }
            }
        }

    /**
     * Fills one batch of up to loadBatchSize events. Events of the context's own priority come
     * first, then other priorities in enum order. Metadata rows are then attached to each loaded
     * event.
     */
    override fun applyToDatabase(obj: Any?): Any {
        val store = first as EventStore
        val context = second as EventContext
        val database = obj as SQLiteDatabase
        val eventSelection = store.config
        val ret: ArrayList<PersistedEvent> =
            store.loadEvents(
                database,
                context,
                eventSelection.loadBatchSize,
            )
        for (priority in EventPriority.values()) {
            // The context's own priority was already loaded above, so it is skipped to avoid
            // reading it twice.
            if (priority == context.priority) continue
            // Each later priority may fill only the space left. For example, with a batch size 200
            // and 150 already loaded, the next priority gets 50. The loop stops at 0.
            val remaining = eventSelection.loadBatchSize - ret.size
            if (remaining <= 0) break
            val newSelection = EventContext.builder()
            newSelection.setBackendName(context.backendName)
            if (priority == null) {
                throw NullPointerException("Null priority")
            }
            newSelection.priority = priority
            newSelection.extras = context.extras
            ret.addAll(store.loadEvents(database, newSelection.build(), remaining))
        }

        val metadataMap = HashMap<Long, MutableSet<MetadataEntry>>()
        // Builds one IN filter over every loaded id, with commas only between ids. For example,
        // ids 4 and 9 give "event_id IN (4,9)".
        val queryBuilder = StringBuilder("event_id IN (")
        for (i in 0 until ret.size) {
            queryBuilder.append(ret[i].id)
            if (i < ret.size - 1) {
                queryBuilder.append(',')
            }
        }
        queryBuilder.append(')')
        val cursor =
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                queryBuilder.toString(),
                null,
                null,
                null,
                null,
            )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Rows are grouped per event id, so one event can carry many name/value pairs.
                var set = metadataMap[eventId]
                if (set == null) {
                    set = HashSet<MetadataEntry>()
                    metadataMap[eventId] = set
                }
                set.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close()
        }

        val listIterator = ret.listIterator()
        while (listIterator.hasNext()) {
            val oldValue = listIterator.next() as PersistedEvent
            val id = oldValue.id
            // Events with no metadata rows keep their original object.
            if (!metadataMap.containsKey(id)) {
                continue
            }
            val builder = oldValue.event.toBuilder()
            val set = metadataMap[id]!!

            for (metadata in set) {
                builder.addMetadata(metadata.name, metadata.value)
            }

            val value = oldValue.context
            val build = builder.build()
            val elem = PersistedEvent(id, value, build)
            // Replacing through the iterator keeps the load order and the list size unchanged.
            listIterator.set(elem)
        }
        return ret
    }

    /**
     * Each kind sends one synchronous binder call to the health service. Kind chooses the request
     * type, the callback argument and the transaction code. The result arrives through the
     * callback wrapping bs.
     */
    @Throws(RemoteException::class)
    override fun perform(
        service: IInterface,
        bs: CompletionSink,
    ) {
        when (kind) {
            18 -> {
                val client = first as HealthClient
                val set = second as Set<*>
                service as HealthDataService
                val requestContext = client.requestContext()
                val iterable = set as Iterable<PermissionProto>
                // Capacity is presized from the permission set when its size is known.
                val list = ArrayList<Permission>(IterableSizes.sizeOrDefault(iterable))
                for (proto in iterable) {
                    list.add(Permission(proto))
                }
                val permissions: List<*> = ListCopies.toList(list)
                val callback = ServiceCallback(bs, 2)
                val proxy = service as HealthDataServiceProxy
                val parcel = Parcel.obtain()
                val replyParcel = Parcel.obtain()
                try {
                    // The interface token must be written first. The receiving side checks it
                    // before reading any argument.
                    parcel.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService")
                    ParcelWriter.writeTyped(parcel, requestContext)
                    val size = permissions.size
                    // The count precedes the elements so the reader knows how many typed entries
                    // follow.
                    parcel.writeInt(size)
                    for (i in 0 until size) {
                        ParcelWriter.writeTyped(parcel, permissions[i] as Parcelable)
                    }
                    parcel.writeStrongInterface(callback)
                    // Flag 0 makes this a two-way call that blocks until the reply parcel is
                    // filled.
                    proxy.remote.transact(23, parcel, replyParcel, 0)
                    // Rethrows an exception the remote side wrote into the reply. It must run
                    // after transact and before the parcels are recycled.
                    replyParcel.readException()
                } finally {
                    // Both parcels are recycled on every path, including when transact throws.
                    replyParcel.recycle()
                    parcel.recycle()
                }
            }
            19 -> {
                val client = first as HealthClient
                val request = second as DataRequest
                service as HealthDataService
                val requestContext = client.requestContext()
                val callback = ServiceCallback(bs, 1)
                val proxy = service as HealthDataServiceProxy
                val parcel = Parcel.obtain()
                val replyParcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService")
                    ParcelWriter.writeTyped(parcel, requestContext)
                    ParcelWriter.writeTyped(parcel, request)
                    parcel.writeStrongInterface(callback)
                    proxy.remote.transact(14, parcel, replyParcel, 0)
                    replyParcel.readException()
                } finally {
                    replyParcel.recycle()
                    parcel.recycle()
                }
            }
            20 -> {
                val client = first as HealthClient
                val request = second as RecordsRequest
                service as HealthDataService
                val requestContext = client.requestContext()
                val callback = ServiceCallback(bs, 4)
                val proxy = service as HealthDataServiceProxy
                val parcel = Parcel.obtain()
                val replyParcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService")
                    ParcelWriter.writeTyped(parcel, requestContext)
                    ParcelWriter.writeTyped(parcel, request)
                    parcel.writeStrongInterface(callback)
                    proxy.remote.transact(16, parcel, replyParcel, 0)
                    replyParcel.readException()
                } finally {
                    replyParcel.recycle()
                    parcel.recycle()
                }
            }
            21 -> {
                val client = first as HealthClient
                val request = second as AggregationRequest
                service as HealthDataService
                val requestContext = client.requestContext()
                val callback = ServiceCallback(bs, 3)
                val proxy = service as HealthDataServiceProxy
                val parcel = Parcel.obtain()
                val replyParcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService")
                    ParcelWriter.writeTyped(parcel, requestContext)
                    ParcelWriter.writeTyped(parcel, request)
                    parcel.writeStrongInterface(callback)
                    proxy.remote.transact(10, parcel, replyParcel, 0)
                    replyParcel.readException()
                } finally {
                    replyParcel.recycle()
                    parcel.recycle()
                }
            }
            else -> {
                val client = first as HealthClient
                val request = second as ChangesRequest
                service as HealthDataService
                val requestContext = client.requestContext()
                val callback = ServiceCallback(bs, 0)
                val proxy = service as HealthDataServiceProxy
                val parcel = Parcel.obtain()
                val replyParcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("androidx.health.platform.client.service.IHealthDataService")
                    ParcelWriter.writeTyped(parcel, requestContext)
                    ParcelWriter.writeTyped(parcel, request)
                    parcel.writeStrongInterface(callback)
                    proxy.remote.transact(11, parcel, replyParcel, 0)
                    replyParcel.readException()
                } finally {
                    replyParcel.recycle()
                    parcel.recycle()
                }
            }
        }
    }

    /**
     * Collects results for permissions already granted. If any are missing, all missing ones go
     * into a single request and the callback is not called yet. onSuccess fires only when nothing
     * is missing.
     */
    override fun accept(t: Any?) {
        val permissions = first as Array<String>
        val fragment: PermissionFragment = second as PermissionFragment
        t as PermissionEvent
        val results = fragment.results
        val missing = ArrayList<String>()
        for (permission in permissions) {
            val label = PermissionRegistry.label
            val context: Context = fragment.requireContext()
            if (Checks.isPermissionGranted(context, permission)) {
                results.add(PermissionResult(permission, fragment.statusOf(permission), true, false))
            } else {
                missing.add(permission)
            }
        }
        if (missing.isNotEmpty()) {
            // The method returns here so success is never reported while a request is pending.
            fragment.requestPermissions(missing.toTypedArray(), fragment.requestCode)
            return
        }
        fragment.callback?.onSuccess(results)
    }

    /**
     * Provider and file are set before the ready action runs, so the action sees both.
     */
    override fun onFileReady(file: File) {
        val receiver: FileReceiver = first as FileReceiver
        val fileSource: FileSource = second as FileSource
        receiver.provider = fileSource
        receiver.file = file
        receiver.readyAction?.run()
    }

    /**
     * YUV output is chosen only when the request supports it and the frame info asks for it.
     * Otherwise the default mode is used.
     */
    override fun onFrameFormat(info: FrameFormatInfo) {
        val renderer = first as GlPipelineRenderer
        val request = second as SurfaceRequestEntry
        val outputMode =
            if (request.formatSupport.isYuvSupported() && info.yuvRequested) {
                OutputMode.YUV
            } else {
                OutputMode.DEFAULT
            }
        val state = renderer.glState
        // Must run on the GL thread after initialization. The checks enforce both before any state
        // changes.
        GlChecks.checkInitialized(state.initialized as AtomicBoolean, true)
        GlChecks.checkGlThread(state.glThread as Thread)
        // Reconfigures only when the mode actually changes, reusing the current config. Repeated
        // identical formats cost nothing.
        if ((state.outputMode as OutputMode) !== outputMode) {
            state.outputMode = outputMode
            state.reconfigure(state.currentConfig)
        }
    }

    override fun d(): Any? {
        val reader = second as io.sentry.j0
        return try {
            (reader.b_3 as io.sentry.vendor.gson.stream.a).R()
        } catch (e: Exception) {
            // Fall back to the wider number readers when the value does not fit.
            val number: Number? =
                try {
                    (reader.b_3 as io.sentry.vendor.gson.stream.a).Q()
                } catch (e1: Exception) {
                    (reader.b_3 as io.sentry.vendor.gson.stream.a).S()
                }
            number
        }
    }

    /**
     * Kind 25 deletes events by id. Any other kind records dropped counts from the map, one entry
     * per key.
     */
    override fun runLocked(): Any? =
        when (kind) {
            25 -> {
                val coordinator: UploadCoordinator = first as UploadCoordinator
                val iterable: Iterable<*> = second as Iterable<*>
                val store: EventStore = coordinator.storeRef as EventStore
                // With an empty id collection no statement is compiled or run.
                if (iterable.iterator().hasNext()) {
                    val sqliteCompileStatement = "DELETE FROM events WHERE _id in " + EventStore.toInClause(iterable)
                    store.database().compileStatement(sqliteCompileStatement).execute()
                }
                null
            }
            else -> {
                val coordinator = first as UploadCoordinator
                val map = second as HashMap<*, *>
                for (entry in map.entries) {
                    val eventStore = coordinator.eventStore
                    // Each map value is the dropped count for the event key it is stored under.
                    val count = (entry.value as Int).toLong()
                    val key = entry.key as String
                    (eventStore as EventStore).recordDropped(count, DropReason.INVALID_PAYLOD, key)
                }
                null
            }
        }

    /**
     * The incoming source is ignored. The listener receives the source captured in first.
     */
    override fun onReady(source: ReadySource) {
        when (kind) {
            14 -> {
                val primary = first as PrimaryReadySource
                val listener = second as ReadyListener
                listener.onReady(primary)
            }
            else -> {
                val secondary = first as SecondaryReadySource
                val listener = second as ReadyListener
                listener.onReady(secondary)
            }
        }
    }

    /**
     * Starts the background task only when settings exist and enable the feature, and the flag
     * source is enabled. Every failure is reported to CrashGuard instead of thrown.
     */
    fun startIfEnabled() {
        val settings = first as AppSettings?
        val str = second as String
        if (CrashGuard.isDisabled(BackgroundFeature::class.java)) {
            return
        }
        try {
            val applicationId = str
            // A null settings object counts as disabled.
            val settingEnabled = settings != null && settings.featureEnabled
            val context = SdkRuntime.INSTANCE
            val sdkBehaviors = SdkFlags.INSTANCE
            var supportsAAM = false
            // If loading flags fails or is disabled, supportsAAM stays false and the task is not
            // started.
            if (!CrashGuard.isDisabled(SdkFlags::class.java)) {
                try {
                    SdkFlags.INSTANCE.ensureLoaded()
                    supportsAAM = SdkFlags.flagSource.isEnabled()
                } catch (th: Throwable) {
                    CrashGuard.report(th, SdkFlags::class.java)
                }
            }
            if (settingEnabled && supportsAAM) {
                val feature = BackgroundFeature.INSTANCE
                if (!CrashGuard.isDisabled(feature)) {
                    try {
                        // Start the task only once per process.
                        if (!BackgroundFeature.started) {
                            BackgroundFeature.started = true
                            val sdkBehaviors2 = SdkRuntime.executor()
                            sdkBehaviors2.execute(
                                AppTaskRunnable(
                                    applicationId,
                                    1,
                                ),
                            )
                        }
                    } catch (th2: Throwable) {
                        CrashGuard.report(th2, feature)
                    }
                }
            }
        } catch (th3: Throwable) {
            // Failures outside the inner blocks are reported against the feature class.
            CrashGuard.report(th3, BackgroundFeature::class.java)
        }
    }

    /**
     * On success the review flow starts with the fetched details. On failure only the error code
     * is logged, and nothing is retried.
     */
    override fun onComplete(task: Task<Any?>) {
        val client = first as ReviewClient
        val activity = second as HostActivity
        if (task.isSuccessful) {
            val outcome =
                client.startReviewFlow(
                    activity,
                    task.getResult() as ReviewDetails,
                )
            outcome.addOnCompleteListener(CompletionHandler(26))
        } else {
            val exception = task.getException() as ReviewRequestException
            var errorCode = exception.getErrorCode()
            Log.d("GoogleReview", "Google Review Request Failed " + errorCode)
        }
    }

    override fun reply(obj: Any?) {
        Messages.AndroidQuickActionsFlutterApi.a(
            first as Messages.VoidResult,
            second as String,
            obj,
        )
    }

    /**
     * Each branch hands se to work that runs elsewhere. The returned string names the operation.
     */
    override fun attach(se: ResultCompleter): Any =
        when (kind) {
            1 -> {
                val controller: ScreenFlashController = first as ScreenFlashController
                val flashTypeFuture: AtomicReference<*> = second as AtomicReference<*>
                ExecutorProvider.mainThread().execute(
                    TaskRunnable(
                        3,
                        controller,
                        flashTypeFuture,
                        se,
                    ),
                )
                "OnScreenFlashStart"
            }
            3 -> {
                val initializer: CameraInitializer = first as CameraInitializer
                val appContext: Context = second as Context
                val executor: Executor = initializer.executor
                // elapsedRealtime is monotonic and ignores wall-clock changes. It is captured
                // before posting, so queue delay is included.
                val timeMillis = SystemClock.elapsedRealtime()
                executor.execute(
                    InitTask(
                        initializer,
                        appContext,
                        executor,
                        1,
                        se,
                        timeMillis,
                    ),
                )
                "CameraX initInternal"
            }
            7 -> {
                val renderer: GlPipelineRenderer = first as GlPipelineRenderer
                val config: RenderConfig = second as RenderConfig
                val map = Collections.EMPTY_MAP
                renderer.runOnGlThread(TaskRunnable(renderer, config, se), RejectionHandler(9))
                "Init GlRenderer"
            }
            8 -> {
                val renderer: EffectRenderer = first as EffectRenderer
                val config: RenderConfig = second as RenderConfig
                val map = Collections.EMPTY_MAP
                renderer.runOnRenderThread(TaskRunnable(renderer, config, se), RejectionHandler(9))
                "Init GlRenderer"
            }
            9 -> {
                val controller: FocusController = first as FocusController
                val action: FocusAction = second as FocusAction
                controller.executor.execute(TaskRunnable(23, controller, se, action))
                "startFocusAndMetering"
            }
            23 -> {
                val py: SurfaceRequestEntry = first as SurfaceRequestEntry
                // The completer is only stored here. No work is scheduled in this branch.
                val ref2 = second as AtomicReference<Any?>
                ref2.set(se)
                "SurfaceRequest-surface-recreation(" + py.hashCode().toString() + ")"
            }
            else -> {
                val zoom: ZoomController = first as ZoomController
                val request: ZoomRequest = second as ZoomRequest
                // The zoom executor is cast to SerialExecutor, so zoom commands run one at a time.
                val t = zoom.executor as SerialExecutor
                t.execute(CommandRunnable(3, zoom, se, request))
                "setZoomRatio"
            }
        }
}

package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.PigeonApiAnalyzer
import io.flutter.plugins.camerax.PigeonApiCamera
import io.flutter.plugins.camerax.PigeonApiCameraIntegerRange
import io.flutter.plugins.camerax.PigeonApiCameraSize
import io.flutter.plugins.camerax.PigeonApiCaptureRequest
import io.flutter.plugins.camerax.PigeonApiDisplayOrientedMeteringPointFactory
import io.flutter.plugins.camerax.PigeonApiImageProxyUtils
import io.flutter.plugins.camerax.PigeonApiMeteringPoint
import io.flutter.plugins.camerax.PigeonApiObserver
import io.flutter.plugins.camerax.PigeonApiResolutionFilter
import io.flutter.plugins.camerax.PigeonApiVideoRecordEventListener
import io.flutter.util.ViewUtils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

// One class serving several callback roles; `kind` selects which role and how `target` is used.
class DelegatingPluginHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) :
    ResultCallback,
    OnFailureListener3,
    BasicMessageChannel.MessageHandler<Any?>,
    ImageAnalyzer,
    TransactionWork,
    ViewUtils.ViewVisitor,
    OpenHelperFactory,
    ImageReader2 {

    // The capture source is not kept; only the binding is used.
    constructor(source: CaptureSource, binding: VideoCaptureBinding) : this(binding, 25)

    /**
     * A failed permission request is passed to the same checker as a success, with a null result,
     * so the checker must accept null.
     */
    override fun onPermissionRequestFailed() {
        val checker = this.target as PermissionChecker
        Log.e("OPPOWearEngineManager", "WearEngine 权限请求失败", null)
        checker.invoke(null)
    }

    /**
     * Builds a helper whose database lives in the no-backup directory. Both trailing flags are
     * always true here.
     */
    override fun createNoBackupOpenHelper(configuration: DatabaseConfiguration): OpenHelper {
        val context = this.target as Context
        val name = configuration.name as String?
        val callback = configuration.callback as DatabaseCallback
        // Both a null and an empty name are rejected before any helper is built.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }
        return NoBackupSQLiteOpenHelper(context, name, callback, true, true)
    }

    /**
     * Kind 16 adds to holders. Every other kind adds to altHolders and then notifies.
     */
    fun registerStreamListener() {
        when (kind) {
            16 -> {
                val holder = this.target as ListenerHolder
                // Assignment and read happen under one lock, so two concurrent registrations
                // cannot lose each other's holder.
                synchronized(ListenerRegistry.lock) {
                    ListenerRegistry.holders = CollectionUtils.plus(ListenerRegistry.holders as Iterable<*>, holder)
                }
            }

            else -> {
                val holder = this.target as ListenerHolderAlt
                synchronized(ListenerRegistry.lock) {
                    ListenerRegistry.altHolders = CollectionUtils.plus(ListenerRegistry.altHolders as Iterable<*>, holder)
                }
                // Called after the lock is released, so listeners run without holding
                // ListenerRegistry.lock.
                ListenerRegistry.onListenersChanged()
            }
        }
    }

    /**
     * Each branch runs in a transaction that commits only when setTransactionSuccessful is
     * reached. Any exception before that rolls back in the finally block.
     */
    override fun runDatabaseWork(): Any? {
        when (kind) {
            22 -> {
                val holder = this.target as DroppedEventsSummaryHolder
                val eventsDatabaseStore = holder as EventsDatabaseStore
                val defaultCount = DroppedEventsSummary.defaultCount
                val queryGenerator = TaskQueueManager(9, false)
                queryGenerator.primary = null
                queryGenerator.items = ArrayList<Any?>()
                queryGenerator.secondary = null
                queryGenerator.label = ""
                val h = HashMap<Any?, Any?>()
                val db: SQLiteDatabase = eventsDatabaseStore.getDatabase()
                db.beginTransaction()
                try {
                    val bindings = arrayOf<String>()
                    val cursor = db.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        bindings
                    )
                    // The row mapper fills h and queryGenerator while the cursor is walked, and
                    // mapCursor turns them into the summary.
                    val cmd = RowMapper(7, eventsDatabaseStore, h, queryGenerator)
                    val summary = EventsDatabaseStore.mapCursor(cursor, cmd) as DroppedEventsSummary
                    db.setTransactionSuccessful()
                    return summary
                } finally {
                    db.endTransaction()
                }
            }

            23 -> {
                val holder = this.target as AtomicHolder
                val eventsDatabaseStore = holder as EventsDatabaseStore
                // Events older than the maximum age are dropped. For example, now = 1,000,000 and
                // maxEventAge = 600,000 give cutoff = 400,000, so rows with timestamp_ms below
                // 400,000 are counted, then deleted.
                val cutoff =
                    eventsDatabaseStore.clock.now() - eventsDatabaseStore.config.maxEventAge
                val db: SQLiteDatabase = eventsDatabaseStore.getDatabase()
                db.beginTransaction()
                try {
                    // The same bindings array feeds the count query and the delete, so the
                    // recorded drop counts cover exactly the rows that get deleted.
                    val bindings = arrayOf<String>(cutoff.toString())
                    val cursor = db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        bindings
                    )
                    try {
                        while (cursor.moveToNext()) {
                            // Each transport gets one drop record, carrying its count and the
                            // MESSAGE_TOO_OLD reason.
                            eventsDatabaseStore.recordDropped(
                                cursor.getInt(0),
                                ProtoEnumReleaseType.MESSAGE_TOO_OLD,
                                cursor.getString(1)
                            )
                        }
                    } finally {
                        // The cursor is closed before the delete runs, including when recording
                        // throws.
                        cursor.close()
                    }
                    val deletedRows = db.delete(
                        "events",
                        "timestamp_ms < ?",
                        bindings
                    )
                    db.setTransactionSuccessful()
                    // Returns the number of deleted rows, which is 0 when nothing was older than
                    // the cutoff.
                    return deletedRows
                } finally {
                    db.endTransaction()
                }
            }

            24 -> {
                val eventsDatabaseStore = (this.target as EngineBindingHolder).binding as EventsDatabaseStore
                val db: SQLiteDatabase = eventsDatabaseStore.getDatabase()
                db.beginTransaction()
                try {
                    // Clearing the dropped tallies and stamping the upload time share one
                    // transaction, so either both happen or neither does.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=${eventsDatabaseStore.clock.now()}"
                    ).execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }

            else -> {
                // The targets are read inside the store's transaction. Each one is then scheduled
                // outside it, always with 1 and false.
                val dispatcher = this.target as MessageDispatcher
                val eventsDatabaseStore = dispatcher.store as EventsDatabaseStore
                @Suppress("UNCHECKED_CAST")
                val targets = eventsDatabaseStore.inTransaction(SwitchDispatcher(4)) as Iterable<ScheduleTarget>
                for (scheduleTarget in targets) {
                    dispatcher.scheduler.schedule(scheduleTarget, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Image-available callback. acquireLatestImage can return null, and that case is skipped
     * without queuing anything.
     */
    override fun onImageAvailable(imageSource: ImageSource) {
        val zslControl = this.target as ZslControl
        try {
            val image = imageSource.acquireLatestImage()
            if (image != null) {
                zslControl.imageBuffer.enqueue(image)
            }
        } catch (e: IllegalStateException) {
            AppUtils.logMessage(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = ${e.message}"
            )
        }
    }

    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        // Kinds 3 to 13 forward to the matching camera API handler, which sends its own reply.
        when (this.kind) {
            3 -> PigeonApiAnalyzer.a(
                target as PigeonApiAnalyzer,
                message,
                reply
            )

            4 -> PigeonApiCamera.a(target as PigeonApiCamera, message, reply)

            5 -> PigeonApiCameraIntegerRange.a(
                target as PigeonApiCameraIntegerRange,
                message,
                reply
            )

            6 -> PigeonApiCameraSize.a(target as PigeonApiCameraSize, message, reply)

            7 -> PigeonApiCaptureRequest.a(
                target as PigeonApiCaptureRequest,
                message,
                reply
            )

            8 -> PigeonApiDisplayOrientedMeteringPointFactory.a(
                target as PigeonApiDisplayOrientedMeteringPointFactory,
                message,
                reply
            )

            9 -> PigeonApiImageProxyUtils.a(
                target as PigeonApiImageProxyUtils,
                message,
                reply
            )

            10 -> PigeonApiMeteringPoint.a(
                target as PigeonApiMeteringPoint,
                message,
                reply
            )

            11 -> PigeonApiObserver.a(target as PigeonApiObserver, message, reply)

            12 -> PigeonApiResolutionFilter.a(
                target as PigeonApiResolutionFilter,
                message,
                reply
            )

            13 -> PigeonApiVideoRecordEventListener.a(
                target as PigeonApiVideoRecordEventListener,
                message,
                reply
            )

            // Each path below sends exactly one reply. Any Throwable becomes an error reply rather
            // than escaping.
            14 -> {
                val queryService = this.target as QueryServiceBinding
                val args = message as List<*>
                val summary = args[0] as FlutterDailySummary
                val list: List<Any?>
                try {
                    Log.d("QueryServicePlugin", "onDailySummaryUpdate: $summary")
                    val pluginBinding = queryService.pluginBinding
                    // When the plugin is detached or has no context, the widget update is skipped
                    // and success is still replied.
                    if (pluginBinding != null) {
                        val context = pluginBinding.applicationContext
                        if (context != null) {
                            val widgetData = SystemVersions.toWidgetData(summary)
                            NotificationHelper.updateWidgets(context, widgetData)
                        }
                    }
                    list = MessageListUtils.wrapResult(null)
                } catch (exception: Throwable) {
                    list = ErrorEncoder.wrapError(exception)
                }
                reply.reply(list)
            }

            else -> {
                // The arguments are ordered language, country, script. Only the language is
                // required to be non-null.
                val systemSetting = this.target as SystemSettingBinding
                val args = message as List<*>
                val languageCode = args[0] as String
                val countryCode = args[1] as String?
                val scriptCode = args[2] as String?
                try {
                    Log.d(
                        "SystemSettingPlugin",
                        "setAppLanguage called with languageCode=$languageCode, countryCode=$countryCode, scriptCode=$scriptCode"
                    )
                    val pluginBinding = systemSetting.pluginBinding
                    if (pluginBinding != null) {
                        val context = pluginBinding.applicationContext
                        if (context != null) {
                            // A null script or region clears that field. An ill-formed value
                            // throws from the builder, and the outer catch turns it into an error
                            // reply.
                            val locale = Locale.Builder()
                                .setLanguage(languageCode)
                                .setScript(scriptCode)
                                .setRegion(countryCode)
                                .build()
                            val language = locale.language
                            val script = locale.script
                            val country = locale.country
                            Log.d(
                                "SystemSettingPlugin",
                                "Created locale: $locale (language=$language, script=$script, country=$country)"
                            )
                            Log.d(
                                "SystemSettingPlugin",
                                "Calling I18N.updateAppLocaleByLanguageCode with locale: $locale"
                            )
                            AppLocaleManager.updateAppLocale(context, locale)
                            Log.d(
                                "SystemSettingPlugin",
                                "I18N.updateAppLocaleByLanguageCode call completed"
                            )
                            Log.d(
                                "SystemSettingPlugin",
                                "About to force refresh widgets after language change"
                            )
                            // A widget refresh failure is only logged, and the language change is
                            // still reported as successful.
                            try {
                                Log.d(
                                    "SystemSettingPlugin",
                                    "Force refreshing widgets after language change"
                                )
                                WidgetUpdateManager.refreshAllWidgets(context)
                                Log.d(
                                    "SystemSettingPlugin",
                                    "Widget refresh completed successfully"
                                )
                            } catch (exception: Exception) {
                                Log.e(
                                    "SystemSettingPlugin",
                                    "Error refreshing widgets: ${exception.message}",
                                    exception
                                )
                            }
                            Log.d(
                                "SystemSettingPlugin",
                                "Widget refresh attempt finished"
                            )
                            Log.d(
                                "SystemSettingPlugin",
                                "setAppLanguage completed successfully"
                            )
                            // Each branch returns right after replying, so the attach-failure
                            // reply below only runs when the binding or the context is null.
                            reply.reply(ListFactory.wrapResult(null))
                            return
                        }
                    }
                    Log.e("SystemSettingPlugin", "Plugin not attached")
                    // A missing binding is reported as an error reply, not thrown.
                    reply.reply(ListFactory.wrapError(Exception("Plugin not attached")))
                } catch (exception: Exception) {
                    Log.e("SystemSettingPlugin", "Error setting app language", exception)
                    reply.reply(ListFactory.wrapError(exception))
                }
            }
        }
    }

    /**
     * Kind 1 delivers the result to a permission checker. Every other kind delivers it to a plain
     * success callback.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val checker = this.target as PermissionChecker
                checker.invoke(result)
            }

            else -> {
                val callback = this.target as SuccessCallback
                callback.invoke(result)
            }
        }
    }

    override fun run(view: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        return ViewUtils.b(this.target as Array<Class<*>>, view)
    }

    /**
     * Stores the completer so the holder can finish the future later. The returned string serves
     * only as a label.
     */
    override fun attachFutureCompleter(completer: Completer): Any {
        when (kind) {
            15 -> {
                val holder = this.target as RequestCompleteHolder
                holder.completer = completer
                return "RequestCompleteListener[$holder]"
            }

            19 -> {
                val holder = this.target as SettableFutureHolder
                holder.completer = completer
                return "SettableFuture hashCode: " + holder.hashCode()
            }

            20 -> {
                val holder = this.target as SurfaceOutputHolder
                holder.completer = completer
                return "SurfaceOutputImpl close future complete"
            }

            else -> {
                val binding = this.target as VideoCaptureBinding
                val hash = completer.hashCode()
                val processStore = binding.output.tags as ProcessStore
                // The completer's hash is stored under the stream-update key, and the same hash
                // appears in the returned label.
                processStore.values.put("androidx.camera.video.VideoCapture.streamUpdate", hash)
                // This single flag is shared by the output listener and the completer's listener.
                val hasComplete = AtomicBoolean(false)
                val listener = StreamUpdateListener(hasComplete, completer, binding)
                completer.addListener(
                    StreamUpdateFuture(2, hasComplete, binding, listener),
                    DescriptorFlags.executor()
                )
                binding.output.addListener(listener)
                // The hash is formatted in hex. For example, hash 255 gives
                // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
                return String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }
        }
    }
}

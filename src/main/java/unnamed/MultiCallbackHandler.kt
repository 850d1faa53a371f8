package unnamed

import android.util.Log
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.Receiver
import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.connect.WatchMessage
import com.weltatix.otterlife.platform.native_debug.DebugActivity
import com.weltatix.otterlife.platform.query_service.VitalityData
import com.weltatix.otterlife.service.notification.NotificationReceiver
import io.flutter.plugin.common.BasicMessageChannel
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Shared implementation of several small callbacks; `kind` selects which one an instance is.
class MultiCallbackHandler(@JvmField val kind: Int) :
    Receiver,
    PermissionCheckCallback,
    ErrorCallback,
    ValueConsumer,
    ValueFunction,
    EnabledCallback,
    TaskListener,
    BasicMessageChannel.Reply<Any?>,
    BasicMessageChannel.MessageHandler<Any?> {

    /**
     * The owner argument is ignored; only kind is kept.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    @Throws(IOException::class)
    override fun accept(value: Any?) {
        // Kind 5 always throws IllegalArgumentException, with the limit formatted with digit
        // grouping (for example "2,147,483,647" in an English locale). Every other kind rethrows
        // the value, so it must be an IOException or the cast fails with ClassCastException.
        when (kind) {
            5 -> {
                value as ByteArrayBuffer
                throw IllegalArgumentException(
                    String.format("Cannot read more than %,d into a byte array", Int.MAX_VALUE)
                )
            }
            else -> throw value as IOException
        }
    }

    /**
     * Kind 6 returns the first list element as a ResultEntry, kind 7 wraps the list, and kind 8
     * returns null. Other kinds expect a Void value, which can only be null, and return
     * EmptyResult.value.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            6 -> ListUtils.first(value as List<*>) as ResultEntry
            7 -> ResultEntryList(value as List<*>)
            8 -> {
                value as List<*>
                EntryRegistry.shared
                null
            }
            else -> {
                value as Void?
                EmptyResult.value
            }
        }
    }

    /**
     * Every kind acts only when enabled is true; a false value does nothing.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        when (kind) {
            9 -> if (enabled) {
                // Holding the lock makes the check and the install of the handler one step, so two
                // enables at the same time cannot both install a handler.
                synchronized(CrashReportHandler.lock) {
                    SdkConfig.instance
                    if (SdkSettings.isReportingEnabled()) {
                        ReportRequests.sendPendingCrashReports()
                    }
                    if (CrashReportHandler.instance != null) {
                        Log.w("Hp", "Already enabled!")
                    } else {
                        // The previous default handler is passed to the new handler so it is kept.
                        // A second enable only logs a warning.
                        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                        val handler = CrashReportHandler(defaultHandler)
                        CrashReportHandler.instance = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                if (FeatureGate.isEnabled(Feature.CrashShield)) {
                    ShieldState.enabled = true
                    if (SdkSettings.isReportingEnabled() && !SdkFlags.isRestricted()) {
                        val reportDir = ReportFiles.reportDir()
                        // A missing directory, or a null result from listFiles, gives an empty
                        // array, so no requests are built.
                        val files: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            reportDir.listFiles(ReportFileFilter(3)) ?: arrayOf()
                        }
                        val requests = ArrayList<ApiRequest>()
                        for (file in files) {
                            val report = ShieldReports.load(file)
                            // Invalid reports are skipped. A JSONException while building params
                            // drops only that report and the loop goes on.
                            if (report.isValid()) {
                                val params = JSONObject()
                                try {
                                    params.put("crash_shield", report.toString())
                                    ApiRequest.tag
                                    requests.add(
                                        ReportRequests.newPostRequest(
                                            null,
                                            String.format("%s/instruments", SdkConfig.appId()),
                                            params,
                                            ReportCallback(report, 2)
                                        )
                                    )
                                } catch (e: JSONException) {
                                }
                            }
                        }
                        // When no report qualified, no batch is built or run.
                        if (requests.isNotEmpty()) {
                            val batch = RequestBatch(requests)
                            ApiRequest.tag
                            CommonUtils.requireNonEmpty(batch)
                            BatchTask(batch).executeOnExecutor(SdkConfig.executor())
                        }
                    }
                    ShieldHandler.enabled = true
                }
                FeatureGate.isEnabled(Feature.ThreadCheck)
            }
            10 -> if (enabled) {
                SdkConfig.instance
                if (SdkSettings.isReportingEnabled() && !SdkFlags.isRestricted()) {
                    val reportDir = ReportFiles.reportDir()
                    val files: Array<File> = if (reportDir == null) {
                        arrayOf()
                    } else {
                        reportDir.listFiles(ReportFileFilter(0))
                    }
                    val reports = ArrayList<ErrorReport>()
                    for (file in files) {
                        val report = ErrorReport()
                        val name = file.name
                        report.filename = name
                        val json = ReportFiles.readReport(name)
                        if (json != null) {
                            report.timestamp = json.optLong("timestamp", 0L)
                            report.errorMessage = json.optString("error_message", null)
                        }
                        // A report is kept only when its file could be read and it has an
                        // error_message. optLong sets the timestamp to 0 when the key is missing,
                        // so an unreadable file is the only case that leaves the timestamp null.
                        if (report.errorMessage != null && report.timestamp != null) {
                            reports.add(report)
                        }
                    }
                    // Sorting comes before the cap, so ReportComparator(4) decides which reports
                    // fall inside the first 1000.
                    ListSorting.sortWith(reports, ReportComparator(4))
                    val array = JSONArray()
                    // at most 1000 reports are sent
                    var index = 0
                    // For example, 1500 qualifying reports put only the first 1000 after sorting
                    // into the array.
                    while (index < reports.size && index < 1000) {
                        array.put(reports[index])
                        index++
                    }
                    ReportFiles.sendReports("error_reports", array, ReportCallback(reports, 1))
                }
            }
            else -> if (enabled) {
                AnrMonitor.started
                // The class lock together with getAndSet(true) makes the start run once. Later
                // enables find started already true and do nothing.
                synchronized(AnrMonitor::class.java) {
                    // While ShieldHandler reports this class as crashing, the whole start is
                    // skipped.
                    if (!ShieldHandler.isCrashing(AnrMonitor::class.java)) {
                        try {
                            if (!AnrMonitor.started.getAndSet(true)) {
                                SdkConfig.instance
                                if (SdkSettings.isReportingEnabled()) {
                                    AnrMonitor.sendPendingReports()
                                }
                                AnrDetector.initMarker
                                if (!ShieldHandler.isCrashing(AnrDetector::class.java)) {
                                    try {
                                        // The check runs at once and then 500 ms after each run
                                        // ends. With a fixed delay, a slow check pushes back the
                                        // next one rather than overlapping it.
                                        AnrDetector.scheduler.scheduleWithFixedDelay(
                                            AnrDetector.checkTask, 0L, 500L, TimeUnit.MILLISECONDS
                                        )
                                    } catch (e: Throwable) {
                                        // Throwables go to ShieldHandler instead of propagating,
                                        // so a failed schedule never reaches the caller.
                                        ShieldHandler.handleThrowable(e, AnrDetector::class.java)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // Any failure during the start is handled the same way, with this
                            // class as the source.
                            ShieldHandler.handleThrowable(e, AnrMonitor::class.java)
                        }
                    }
                }
            }
        }
    }

    /**
     * Failure and success both call onReceiverUnregistered, so the manager is told either way.
     */
    override fun onFailure(error: Exception?) {
        Log.e("HuaweiWearEngineManager", "注销接收器失败: $error")
        HuaweiWearManager.onReceiverUnregistered()
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            13 -> {
                val wrapped: List<Any?> = try {
                    listOf(false)
                } catch (e: Throwable) {
                    CommonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            14 -> {
                val args = message as List<Any?>
                // args[0] must be an Int equal to some SettingMode raw value. Otherwise mode!!
                // throws NullPointerException before any reply is sent.
                val rawArg = args[0] as Int
                var mode: SettingMode? = null
                for (candidate in SettingMode.values()) {
                    if (candidate.raw == rawArg) {
                        mode = candidate
                        break
                    }
                }
                mode!!
                val wrapped: List<Any?> = try {
                    listOf(null)
                } catch (e: Throwable) {
                    SettingModeApiUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            19 -> {
                val wrapped: List<Any?> = try {
                    listOf(NotificationStatus.current)
                } catch (e: Throwable) {
                    NotificationApiUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            21 -> {
                try {
                    // The reply carries the raw value of the status. If the check throws, the
                    // reply is UNKNOWN instead of an error, so the channel still gets a value.
                    val status = if (OppoWatchManager.isConnected()) {
                        ConnectionStatus.CONNECTED
                    } else {
                        ConnectionStatus.DISCONNECTED
                    }
                    val result = Result.success(status)
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(OppoWatchApiUtils.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()!!.raw))
                    }
                } catch (e: Exception) {
                    Log.e("OppoWatchPlugin", "getConnectionStatus error", e)
                    val result = Result.success(ConnectionStatus.UNKNOWN)
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        reply.reply(OppoWatchApiUtils.wrapError(error))
                    } else {
                        reply.reply(listOf(result.getOrNull()!!.raw))
                    }
                }
            }
            22 -> {
                // Here the reply comes later, through the callback. If withClient throws at once,
                // false is replied through the same callback's reply so the caller is still
                // answered.
                val callback = ReplyCallback(reply, 26)
                try {
                    OppoWatchManager.withClient(ClientAction(ForwardingCallback(callback, 11), 1))
                } catch (e: Exception) {
                    Log.e("OppoWatchPlugin", "requestPermissions error", e)
                    val result = Result.success(false)
                    val error = result.exceptionOrNull()
                    val target = callback.reply
                    if (error != null) {
                        target.reply(OppoWatchApiUtils.wrapError(error))
                    } else {
                        target.reply(listOf(result.getOrNull()))
                    }
                }
            }
            23 -> {
                // This works like kind 22, with false as the answer when withClient throws at
                // once.
                val callback = ReplyCallback(reply, 23)
                try {
                    OppoWatchManager.withClient(ForwardingCallback(callback, 10))
                } catch (e: Exception) {
                    Log.e("OppoWatchPlugin", "isPermissionGranted error", e)
                    val result = Result.success(false)
                    val error = result.exceptionOrNull()
                    val target = callback.reply
                    if (error != null) {
                        target.reply(OppoWatchApiUtils.wrapError(error))
                    } else {
                        target.reply(listOf(result.getOrNull()))
                    }
                }
            }
            else -> {
                val wrapped: List<Any?> = try {
                    listOf(false)
                } catch (e: Throwable) {
                    QueryServiceApiUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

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
            val watchMessage = JsonHelper.parse(WatchMessage::class.java, jsonStr) as WatchMessage?
            if (watchMessage != null) {
                HuaweiWearManager.messageHandler.handleMessage(watchMessage)
                return
            }
            Log.e("HuaweiWearEngineManager", "解析消息失败")
            return
        }
        Log.w("HuaweiWearEngineManager", "未知消息类型: " + message.type)
    }

    override fun onSuccess(result: Any?) {
        result as Void?
        Log.d("HuaweiWearEngineManager", "注销接收器成功")
        HuaweiWearManager.onReceiverUnregistered()
    }

    // Failures below are wrapped into a Result that these callbacks do not use further.
    override fun reply(response: Any?) {
        when (kind) {
            // A List with more than one element is read as an error of code, message and details.
            // A one-element List means success. Anything that is not a List means the channel
            // could not be reached.
            12 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        NativeDebugFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                Result.failure<Unit>(
                    NativeDebugFlutterError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.NativeDebugFlutterApi.onWatchCommTestLog'.",
                        ""
                    )
                )
            }
            15 -> {
                if (response is List<*>) {
                    if (response.size > 1) {
                        Result.failure<Unit>(
                            NotificationFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                        )
                    }
                } else {
                    Result.failure<Unit>(
                        NotificationApiUtils.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.trackLocalNotification")
                    )
                }
                NotificationReceiver.initMarker
            }
            16 -> {
                if (response is List<*>) {
                    if (response.size > 1) {
                        Result.failure<Unit>(
                            NotificationFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                        )
                    }
                } else {
                    Result.failure<Unit>(
                        NotificationApiUtils.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.processClick")
                    )
                }
                MainActivity.huaweiLiteWearableFlutterApi
            }
            17 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        NotificationFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                Result.failure<Unit>(
                    NotificationApiUtils.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.showHealthNotificationIfNeed")
                )
            }
            18 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        NotificationFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                Result.failure<Unit>(
                    NotificationApiUtils.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.showLookBackNotificationIfNeed")
                )
            }
            20 -> if (response is List<*>) {
                if (response.size > 1) {
                    Result.failure<Unit>(
                        OppoWatchFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                    )
                }
            } else {
                Result.failure<Unit>(
                    OppoWatchFlutterError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchFlutterApi.onSyncPush'.",
                        ""
                    )
                )
            }
            // Success needs a non-null first element. A null element is reported as "null-error"
            // because the return value must not be null. All outcomes are only logged under the
            // DebugActivity tag.
            26 -> if (response is List<*>) {
                if (response.size > 1) {
                    val result = Result.failure<List<VitalityData>>(
                        QueryServiceFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                    )
                    DebugActivity.initMarker
                    Log.d("DebugActivity", result.toString())
                } else if (response[0] == null) {
                    val result = Result.failure<List<VitalityData>>(
                        QueryServiceFlutterError(
                            "null-error",
                            "Flutter api returned null value for non-null return value.",
                            ""
                        )
                    )
                    DebugActivity.initMarker
                    Log.d("DebugActivity", result.toString())
                } else {
                    val data = response[0] as List<VitalityData>
                    DebugActivity.initMarker
                    Log.d("DebugActivity", Result.success(data).toString())
                }
            } else {
                val result = Result.failure<List<VitalityData>>(
                    QueryServiceApiUtils.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceFlutterApi.queryVitality")
                )
                DebugActivity.initMarker
                Log.d("DebugActivity", result.toString())
            }
            else -> if (response is List<*>) {
                if (response.size > 1) {
                    val result = Result.failure<SleepQuality?>(
                        QueryServiceFlutterError(response[0] as String, response[1] as String, response[2] as String?)
                    )
                    DebugActivity.initMarker
                    Log.d("DebugActivity", result.toString())
                } else {
                    val quality = response[0] as SleepQuality?
                    DebugActivity.initMarker
                    Log.d("DebugActivity", Result.success(quality).toString())
                }
            } else {
                val result = Result.failure<SleepQuality?>(
                    QueryServiceApiUtils.createConnectionError("dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceFlutterApi.querySleepQuality")
                )
                DebugActivity.initMarker
                Log.d("DebugActivity", result.toString())
            }
        }
    }
}

package com.weltatix.otterlife

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager

import com.google.gson.GsonBuilder
import com.oplus.ocs.wearengine.WESdk
import com.weltatix.otterlife.connect.MessageHandler
import com.tencent.mmkv.MMKV

import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.FlutterEngineGroupCache
import io.sentry.Sentry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import unnamed.AppAction
import unnamed.AppContextHolder
import unnamed.AppHost
import unnamed.AppLifecycleObserver
import unnamed.AppLocaleManager
import unnamed.DataHolder
import unnamed.FlutterEngineManager
import unnamed.GsonProvider
import unnamed.LocaleUpdateTask
import unnamed.MmkvPrefs
import unnamed.OppoDeviceCommunicator
import unnamed.OppoWearManager
import unnamed.PayLogger
import unnamed.PermissionChecker
import unnamed.ReplyHandler
import unnamed.WaterDataManager
import unnamed.WearCallback
import unnamed.TaskQueueManager

class App : Application(), AppHost {
    companion object {
        lateinit var instance: App
        private var isInitialized = false

    }
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun attachBaseContext(base: Context) {
        // 应用语言设置
        super.attachBaseContext(AppLocaleManager.wrapContext(base, this@App))
    }

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before this line throws.
        instance = this

        // 初始化 OppoWearManager
        OppoWearManager.app = this
        // These fields are set before WESdk.init and checkPermission run below. MessageHandler is
        // built with the scope read just above.
        OppoWearManager.deviceCommunicator = OppoDeviceCommunicator(this)
        val scope = OppoWearManager.scope
        OppoWearManager.taskQueueManager = TaskQueueManager(scope, OppoWearManager)
        OppoWearManager.connection = MessageHandler(this, scope, OppoWearManager, WearCallback(1))

        // 初始化 Oppo WearEngine
        try {
            WESdk.init(this)

            // 检查 flutter 设置以确定是否应该初始化连接
            val sharedPref = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            // The shared_preferences plugin stores its values in "FlutterSharedPreferences" under
            // keys with a "flutter." prefix.
            val activeHealthVendor = sharedPref.getString("flutter.active_health_vendor", null)
            if (activeHealthVendor == "oppoWatch") {
                // 用户选择了 OPPO 手表，检查权限
                OppoWearManager.checkPermission2(PermissionChecker(AppAction(12), 1))

            }

        } catch (e: Exception) {
            // A failure in SDK init or the permission check is logged and reported, and startup
            // carries on.
            Log.e("OPPOWearEngineManager", "初始化失败", e)
            Sentry.captureException(e)
        }


        // initialize WorkManager
        try {
            // WorkManager.initialize throws if WorkManager is already initialized, so it is only
            // called when it is not.
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(this, Configuration.Builder().build())
            }
        } catch (e: Exception) {
            Log.e("App", "Error initializing WorkManager", e)
        }
        // set logger
        PayLogger.logger = ReplyHandler(AppAction(0), 0)

        // The lock and null check create the engine group only once. It is cached under
        // "otter-engine-group" so lookups by that id return the same group.
        synchronized(FlutterEngineManager) {
            if (FlutterEngineManager.engineGroup == null) {
                val engineGroup = FlutterEngineGroup(this@App)
                FlutterEngineManager.engineGroup = engineGroup
                FlutterEngineGroupCache.getInstance().put("otter-engine-group", engineGroup)
            }
        }

        // Initialize MMKV
        MMKV.initialize(this)
        // Set after MMKV.initialize, which must run before any MMKV access.
        MmkvPrefs.enabled = true

        GsonProvider.gson = GsonBuilder().setVersion(1.0).create()

        AppContextHolder.init(this)

        // Initialize Widget Auto Discovery
        com.weltatix.otterlife.app_widget.WidgetAutoDiscovery.initialize(this)

        // Set application context for WaterDataManager and initialize database
        WaterDataManager.appContext = applicationContext
        WaterDataManager.flutterDatabase = DataHolder.getInstance(applicationContext)

        val lifecycleObserver = AppLifecycleObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        AppLocaleManager.observe(this, coroutineScope, LocaleUpdateTask(this, null))

    }

    /**
     * Android does not call onTerminate on production devices, so this cleanup runs only in
     * emulated processes.
     */
    override fun onTerminate() {
        super.onTerminate()

        // 清理关联资源
        AppContextHolder.engine = null
        AppContextHolder.channel = null
        AppContextHolder.callback = null
        AppContextHolder.listener = null

        // FlutterEngine cleanup
        val backgroundEngine = FlutterEngineCache.getInstance().get("backgroundService")
        backgroundEngine?.destroy()

        FlutterEngineCache.getInstance().remove("backgroundService")
        // The id is removed here so the loop below does not look up the destroyed engine again.
        FlutterEngineManager.engineIds.remove("backgroundService")

        // Destroy the remaining cached engines
        for (id in FlutterEngineManager.engineIds) {
            val engine = FlutterEngineCache.getInstance().get(id)
            engine?.destroy()
            FlutterEngineCache.getInstance().remove(id)
        }
        // The ids are cleared after the loop, because removing them inside the for loop would
        // change the collection while it is being iterated.
        FlutterEngineManager.engineIds.clear()

    }
}

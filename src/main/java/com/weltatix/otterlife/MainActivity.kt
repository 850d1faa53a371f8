/*
 * Hosts the Flutter UI and connects native code to Dart. During configureFlutterEngine it binds a
 * handler to each named message channel, adds the plugin instances to the engine, creates the
 * objects that send messages to Dart, then handles the launch intent and starts a time-change
 * receiver. Every intent, whether from launch or from onNewIntent, goes through handleIntent. A
 * notification click is forwarded to Dart at once, while widget navigation is posted with a delay
 * that depends on isActivityReady, which onResume sets. State shared beyond this class is
 * notificationFlutterApi, held in AppContextHolder, and the static huaweiWearableApi;
 * cleanUpFlutterEngine clears both, and onDestroy unregisters the receiver.
 */
package com.weltatix.otterlife

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearableFlutterApi
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearablePlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.AliPayPlugin
import unnamed.AndroidWidgetHostApi
import unnamed.AndroidWidgetMessageHandler
import unnamed.AppEmitterHolder
import unnamed.AppIconHostApi
import unnamed.AppContextHolder
import unnamed.AppIconMessageHandler
import unnamed.AppLifecycleHandler
import unnamed.AppLifecycleHostApi
import unnamed.AppLifecyclePlugin
import unnamed.AppLocaleManager
import unnamed.CacheManagerHostApi
import unnamed.CacheManagerMessageHandler
import unnamed.CacheManagerPlugin
import unnamed.ChannelMessageHandler3
import unnamed.ChannelCallbackGroup
import unnamed.ChannelHandlerGroup
import unnamed.DelegatingPluginHandler
import unnamed.EngineBindingHolder
import unnamed.EngineSetup
import unnamed.GoogleReviewHostApi
import unnamed.GoogleReviewPlugin
import unnamed.HealthConnectApi
import unnamed.HealthConnectHolder
import unnamed.HealthConnectHostApi
import unnamed.HealthConnectMessageHandler
import unnamed.HealthConnectQueryHandler
import unnamed.BelvinorWearableHostApi
import unnamed.BelvinorWearableMessageHandler
import unnamed.JsonParser
import unnamed.LambdaCallback
import unnamed.LauncherIconPlugin
import unnamed.NativeNavigatorFlutterApi
import unnamed.NativeNavigatorHostApi
import unnamed.NativeNavigatorPlugin
import unnamed.NotificationData
import unnamed.NotificationFlutterApi
import unnamed.OppoWatchHostApi
import unnamed.OppoWatchPlugin
import unnamed.PayHostApi
import unnamed.PayMessageHandler
import unnamed.PlatformUtils
import unnamed.PluginRegistration
import unnamed.QueryServiceHostApi
import unnamed.ShortcutPermissionPlugin
import unnamed.StatisticsAction
import unnamed.StatisticsEvent
import unnamed.StatisticsSource
import unnamed.SyncDataManagerProvider
import unnamed.TimeChangeReceiver
import unnamed.WearableApiPlugin
import unnamed.WidgetDataHostApi
import unnamed.WidgetDataMessageHandler
import unnamed.WidgetDataPlugin
import unnamed.WidgetDataRequestHandler

/**
 * As a FlutterFragmentActivity it hosts Flutter in a fragment. The Flutter embedding, not this
 * class, calls configureFlutterEngine, cleanUpFlutterEngine and getCachedEngineGroupId at the
 * points of its own lifecycle.
 */
class MainActivity : FlutterFragmentActivity() {
    // The same field NotificationReceiver reads: a notification shown while the app runs is reported to Dart.
    var notificationFlutterApi: NotificationFlutterApi? by AppContextHolder::notificationFlutterApi
    /**
     * Stays null until configureFlutterEngine assigns it. handleIntent reads it to choose the
     * short delay, and openAppFromWidget reads it again when the delayed call runs; if it is null
     * then, the navigation message is not sent.
     */
    var nativeNavigatorFlutterApi: NativeNavigatorFlutterApi? = null

    /**
     * This runs before onCreate, so the activity passed to wrapContext has none of the state that
     * onCreate or configureFlutterEngine set up. Whatever wrapContext returns becomes this
     * activity's base context for resources and configuration.
     */
    override fun attachBaseContext(newBase: Context?) {
        // A null base is passed through unwrapped. AppLocaleManager only sees a real context.
        super.attachBaseContext(if (newBase != null) AppLocaleManager.wrapContext(newBase, this) else null)
    }

    /**
     * Only the new intent is passed on. getIntent is not replaced here, so the intent read inside
     * configureFlutterEngine stays the one the activity was launched with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Handles two independent extras from the same intent: a JSON notification payload and a
     * widget navigation request. Both can run for one intent, and neither depends on the other. It
     * is called with the launch intent from configureFlutterEngine and with each later intent from
     * onNewIntent.
     */
    fun handleIntent(intent: Intent) {
        // 处理通知点击
        val notificationData =
            JsonParser.fromJson(NotificationData::class.java, intent.getStringExtra("notificationData"))
        // Processing continues only when parsing gave a non-null NotificationData. An intent
        // without the extra, or one whose parse yields null, skips straight to the widget part.
        if (notificationData != null) {
            Log.d("MainActivity", "handleIntent: $notificationData")

            // 使用 NotificationApi 处理通知数据
            notificationFlutterApi?.let { api ->
                try {
                    // The channel name and codec must match the Dart side exactly. The payload is
                    // read by position: identifier, then title, as in trackLocalNotification. The try only catches
                    // exceptions thrown while sending; the reply goes to the callback.
                    BasicMessageChannel<Any?>(
                        api.binaryMessenger,
                        "dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.processClick",
                        NotificationFlutterApi.codec
                    ).send(
                        listOf(notificationData.identifier, notificationData.title),
                        ChannelHandlerGroup(LambdaCallback(8), 16)
                    )
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error processing notification click", e)
                }
            } ?: run {
                // Reached only when notificationFlutterApi is null, for example after
                // cleanUpFlutterEngine has cleared it. The click is logged and dropped, not kept
                // for later.
                Log.e("MainActivity", "NotificationApi is not initialized")
            }
        }

        // 处理来自 widget 的导航请求
        val widgetNavigation = intent.getStringExtra("WIDGET_NAVIGATION")
        // The source falls back to a non-null value, so openAppFromWidget and the statistics event
        // always receive a String even when the widget sent no source.
        val widgetSource = intent.getStringExtra("WIDGET_SOURCE") ?: ""
        
        // Navigation is attempted only when the action extra is present and non-empty. A source
        // extra on its own triggers nothing.
        if (!widgetNavigation.isNullOrEmpty()) {
            try {
                // Logs the ready flag to show which delay branch the request is about to take.
                Log.d("MainActivity", "处理来自 widget 的导航请求: $widgetNavigation (来源: $widgetSource) isActivityReady: $isActivityReady")
                
                // Worked case: on a first launch, configureFlutterEngine calls handleIntent before
                // onResume has run, so isActivityReady is false and the 2000 ms branch is taken.
                // When an existing activity receives onNewIntent after an earlier resume, the flag
                // is already true and the api is set, so the 300 ms branch is taken. In this class
                // the flag is only ever set to true, in onResume.
                if (isActivityReady && nativeNavigatorFlutterApi != null) {
                    // Activity 准备就绪，延迟 300ms
                    Handler(Looper.getMainLooper()).postDelayed({
                        openAppFromWidget(widgetNavigation, widgetSource)
                    }, 300)
                } else {
                    // Activity 还未准备好，延迟 2 秒后再试
                    Handler(Looper.getMainLooper()).postDelayed({
                        openAppFromWidget(widgetNavigation, widgetSource)
                    }, 2000)
                }
            } catch (e: Exception) {
                // This catch only covers the logging and posting above. Exceptions thrown inside
                // the delayed blocks happen later and are outside it.
                Log.e("MainActivity", "Widget 导航失败: $widgetNavigation", e)
            }
        }
    }

    // 成员变量：时间变化广播接收器
    var timeChangeReceiver: TimeChangeReceiver? = null
    // 标记 Activity 是否已经准备好接收消息
    var isActivityReady = false
    
    /**
     * Runs on every resume, after super. It is the only place in this class that changes the flag,
     * which gates the 300 ms widget-navigation path.
     */
    override fun onResume() {
        super.onResume()
        isActivityReady = true
    }

    /**
     * The receiver is registered in configureFlutterEngine. The null check covers an activity that
     * never reached that point, and resetting the field keeps a repeated call from unregistering
     * twice, which the platform rejects with IllegalArgumentException.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeChangeReceiver?.let {
            unregisterReceiver(it)
            timeChangeReceiver = null
        }
    }

    /**
     * Companion fields are shared by every MainActivity instance and by any code that reads them
     * through the class. The engine configured last sets the value, and cleanUpFlutterEngine
     * clears it for all instances.
     */
    companion object {
        var huaweiWearableApi: HuaweiLiteWearableFlutterApi? = null
    }

    /**
     * Order matters here. notificationFlutterApi and nativeNavigatorFlutterApi are assigned before
     * the handleIntent call near the end. If that call moved above those assignments, a
     * notification click in the launch intent would hit the null branch and be dropped.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Super runs first, so the embedding's own engine setup is done before the app's channels
        // are added.
        super.configureFlutterEngine(flutterEngine)
        
        // 注册 Belvinor 穿戴插件
        val wearableMessenger = flutterEngine.dartExecutor.binaryMessenger
        // One WearableApiPlugin instance, built from the activity and this messenger, serves all
        // five Belvinor channels below.
        val wearableApiPlugin = WearableApiPlugin(this, wearableMessenger)
        // Each channel name must equal the name the Dart side uses, and the codec must match the
        // one the Dart side encodes with. A message handler set on a name replaces any handler
        // already set on that name on this engine, so registering a name twice keeps only the last
        // one.
        BasicMessageChannel<Any?>(
            wearableMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi.connectDevice",
            BelvinorWearableHostApi.codec
        ).setMessageHandler(BelvinorWearableMessageHandler(wearableApiPlugin, 0))
        BasicMessageChannel<Any?>(
            wearableMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi.requestActivityInfo",
            BelvinorWearableHostApi.codec
        ).setMessageHandler(BelvinorWearableMessageHandler(wearableApiPlugin, 1))
        BasicMessageChannel<Any?>(
            wearableMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi.getConnectedDevices",
            BelvinorWearableHostApi.codec
        ).setMessageHandler(BelvinorWearableMessageHandler(wearableApiPlugin, 2))
        BasicMessageChannel<Any?>(
            wearableMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi.connectWithConnectedDevice",
            BelvinorWearableHostApi.codec
        ).setMessageHandler(BelvinorWearableMessageHandler(wearableApiPlugin, 3))
        BasicMessageChannel<Any?>(
            wearableMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi.disconnectDevice",
            BelvinorWearableHostApi.codec
        ).setMessageHandler(BelvinorWearableMessageHandler(wearableApiPlugin, 4))

        // 设置 FlutterEngine
        SyncDataManagerProvider.setFlutterEngine(flutterEngine)

        // 注册 OPPO 手表插件
        val oppoWatchPlugin = OppoWatchPlugin()
        // Each block fetches the messenger again. Every call here returns the messenger of the
        // same engine, so the separate local variables all point at one target.
        val oppoMessenger = flutterEngine.dartExecutor.binaryMessenger
        // Two handler classes share one oppoWatchPlugin instance. ChannelHandlerGroup is also used
        // for other APIs here and for the reply of the send in handleIntent, so its integer is
        // read together with the object it wraps.
        BasicMessageChannel<Any?>(
            oppoMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.getConnectionStatus",
            OppoWatchHostApi.codec
        ).setMessageHandler(ChannelHandlerGroup(oppoWatchPlugin, 21))
        BasicMessageChannel<Any?>(
            oppoMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.getConnectedDeviceNames",
            OppoWatchHostApi.codec
        ).setMessageHandler(ChannelMessageHandler3(oppoWatchPlugin, 0))
        BasicMessageChannel<Any?>(
            oppoMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.requestPermissions",
            OppoWatchHostApi.codec
        ).setMessageHandler(ChannelHandlerGroup(oppoWatchPlugin, 22))
        BasicMessageChannel<Any?>(
            oppoMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.isPermissionGranted",
            OppoWatchHostApi.codec
        ).setMessageHandler(ChannelHandlerGroup(oppoWatchPlugin, 23))
        BasicMessageChannel<Any?>(
            oppoMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.acknowledgeSyncPush",
            OppoWatchHostApi.codec
        ).setMessageHandler(ChannelMessageHandler3(oppoWatchPlugin, 1))
        BasicMessageChannel<Any?>(
            oppoMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.tryAwakeWatchApp",
            OppoWatchHostApi.codec
        ).setMessageHandler(ChannelMessageHandler3(oppoWatchPlugin, 2))
        // The plugin is added after its channels are set. The engine's plugin registry keeps one
        // plugin per class and ignores a second add of the same class.
        flutterEngine.plugins.add(oppoWatchPlugin)

        // Setup the QueryServiceHostApi
        val queryServicePlugin = EngineBindingHolder()
        // Here dartExecutor itself is passed as the messenger, while other blocks pass
        // dartExecutor.binaryMessenger. DartExecutor forwards messages to its binary messenger, so
        // both reach the same engine.
        val queryExecutor = flutterEngine.dartExecutor
        // Both query channels use one EngineBindingHolder instance, which is then added to the engine as
        // a plugin.
        BasicMessageChannel<Any?>(
            queryExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceHostApi.onDailySummaryUpdate",
            QueryServiceHostApi.codec
        ).setMessageHandler(DelegatingPluginHandler(queryServicePlugin, 14))
        BasicMessageChannel<Any?>(
            queryExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.QueryServiceHostApi.hasAppleWatch",
            QueryServiceHostApi.codec
        ).setMessageHandler(ChannelHandlerGroup(queryServicePlugin, 28))
        flutterEngine.plugins.add(queryServicePlugin)

        EngineSetup.configure(flutterEngine)

        // Setup the AndroidPayHostApi
        val aliPayPlugin = AliPayPlugin()
        // The channel names use AndroidPayHostApi while the codec comes from PayHostApi. The Dart
        // side matches only the string name, not the Kotlin class name.
        val payExecutor = flutterEngine.dartExecutor
        BasicMessageChannel<Any?>(
            payExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidPayHostApi.startAlipay",
            PayHostApi.codec
        ).setMessageHandler(PayMessageHandler(aliPayPlugin, 0))
        BasicMessageChannel<Any?>(
            payExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidPayHostApi.openAlipayContract",
            PayHostApi.codec
        ).setMessageHandler(PayMessageHandler(aliPayPlugin, 1))
        flutterEngine.plugins.add(aliPayPlugin)

        // Setup the app lifecycle plugin
        val appLifecyclePlugin = AppLifecyclePlugin()
        // Both lifecycle channels share one AppLifecyclePlugin instance, which is added to the
        // engine after them.
        val lifecycleExecutor = flutterEngine.dartExecutor
        BasicMessageChannel<Any?>(
            lifecycleExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AppLifecycleHostApi.onAppStartWithPrivacyAgreed",
            AppLifecycleHostApi.codec
        ).setMessageHandler(AppLifecycleHandler(appLifecyclePlugin, 0))
        BasicMessageChannel<Any?>(
            lifecycleExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AppLifecycleHostApi.onHomeLaunch",
            AppLifecycleHostApi.codec
        ).setMessageHandler(AppLifecycleHandler(appLifecyclePlugin, 1))
        flutterEngine.plugins.add(appLifecyclePlugin)

        // Setup the NativeNavigatorHostApi
        val nativeNavigatorPlugin = NativeNavigatorPlugin()
        // appendPage and openHuaweiHealthSync use different handler classes, ChannelHandlerGroup
        // and ChannelCallbackGroup, on the same plugin instance.
        val navigatorMessenger = flutterEngine.dartExecutor.binaryMessenger
        BasicMessageChannel<Any?>(
            navigatorMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.NativeNavigatorHostApi.appendPage",
            NativeNavigatorHostApi.codec
        ).setMessageHandler(ChannelHandlerGroup(nativeNavigatorPlugin, 14))
        BasicMessageChannel<Any?>(
            navigatorMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.NativeNavigatorHostApi.openHuaweiHealthSync",
            NativeNavigatorHostApi.codec
        ).setMessageHandler(ChannelCallbackGroup(nativeNavigatorPlugin, 29))
        flutterEngine.plugins.add(nativeNavigatorPlugin)

        // Setup the HealthConnectHostApi
        Log.d("HealthConnectPlugin", "register")
        // One HealthConnectApi, built around a new HealthConnectHolder, serves every health
        // channel below. It is added to the engine only after the last of them is set.
        val healthConnectApi = HealthConnectApi(HealthConnectHolder())
        val healthExecutor = flutterEngine.dartExecutor
        // The integers passed to the handlers do not follow the order of the lines: for example,
        // getSdkStatus gets 10 and checkPermissions gets 2. When a registration is moved or
        // copied, keep the handler class and integer together with their channel name.
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.getSdkStatus",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 10))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.checkPermissions",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 2))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.requestPermissions",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 14))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.checkFeature",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 20))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.revokeAllPermissions",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 22))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.launchHealthConnectApp",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 23))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.installHealthConnectApp",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 24))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.checkThirdAppInstalled",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 25))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.querySteps",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 26))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryDistance",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 27))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryHeartRate",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 21))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryRestingHeartRate",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 28))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryBloodOxygen",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 29))
        // From queryEnergy to queryDietaryWater the handler class changes, and its integers start
        // again at 0. addDietaryWater also gets 0, but from HealthConnectMessageHandler, so only
        // the class and the integer together tell two registrations apart.
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryEnergy",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectQueryHandler(healthConnectApi, 0))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryHRV",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectQueryHandler(healthConnectApi, 1))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.querySleep",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectQueryHandler(healthConnectApi, 2))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryWorkout",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectQueryHandler(healthConnectApi, 3))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryDietaryWater",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectQueryHandler(healthConnectApi, 4))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.addDietaryWater",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 0))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.deleteWaterSamples",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 1))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryTotalCalories",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 3))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.querySleepSources",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 4))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryWeight",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 5))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.deleteWeightSamples",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 6))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.addWeight",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 7))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryVo2Max",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 8))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryRespiratoryRate",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 9))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryBodyTemperature",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 11))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryMenstrualFlow",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 12))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.addMenstrualFlow",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 13))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.deleteMenstrualFlow",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 15))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryNutrition",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 16))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.addNutrition",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 17))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.deleteNutrition",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 18))
        BasicMessageChannel<Any?>(
            healthExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.HealthConnectHostApi.queryMindfulness",
            HealthConnectHostApi.codec
        ).setMessageHandler(HealthConnectMessageHandler(healthConnectApi, 19))
        flutterEngine.plugins.add(healthConnectApi)

        // Runs after the channels above. Any handler it sets on a name already used here would
        // replace the earlier one.
        HuaweiLiteWearablePlugin.register(flutterEngine)

        // Like the call above, its position in this sequence decides which handler wins if channel
        // names overlap.
        PluginRegistration.register(flutterEngine)

        // The same engine messenger is reused, not a messenger of its own. Assigning through the
        // delegated property writes AppContextHolder.notificationFlutterApi, so
        // NotificationReceiver sees the new value at once.
        notificationFlutterApi = NotificationFlutterApi(wearableMessenger)
        // 注册华为穿戴 FlutterApi（用于发送消息给 Flutter）
        huaweiWearableApi = HuaweiLiteWearableFlutterApi(wearableMessenger)
        // Assigned before the launch intent is handled, so a widget request in that intent can
        // find it when the delayed call runs. That request still takes the 2000 ms branch, because
        // onResume has not run yet.
        nativeNavigatorFlutterApi =
            NativeNavigatorFlutterApi(wearableMessenger)

        // 注册运动与健身数据通道
        PlatformUtils.registerHealthChannels(flutterEngine)
        
        // Setup the GoogleReviewHostApi
        val googleReviewPlugin = GoogleReviewPlugin()
        // The plugin instance is set as the handler before the same instance is added to the
        // engine.
        BasicMessageChannel<Any?>(
            flutterEngine.dartExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.GoogleReviewHostApi.startGoogleReview",
            GoogleReviewHostApi.codec
        ).setMessageHandler(ChannelCallbackGroup(googleReviewPlugin, 6))
        flutterEngine.plugins.add(googleReviewPlugin)
        
        // Setup the WidgetDataHostApi
        val widgetDataPlugin = WidgetDataPlugin()
        val dataExecutor = flutterEngine.dartExecutor
        // These channel names use DataServiceHostApi while the codec comes from WidgetDataHostApi.
        // WidgetDataMessageHandler and WidgetDataRequestHandler both receive the integer 5 for
        // different channels, so keep each class and integer with its channel name.
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveMenstrualFlowInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 5))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveWaterWidgetAmountInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 6))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveFriendInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 11))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveMoodProperty",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 12))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveSunlightWidgetInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 0))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.setSleepGoal",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 1))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.setDietaryWaterGoal",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 2))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.setStepCountGoal",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 5))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.setActivityRing",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 3))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveMealData",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataMessageHandler(widgetDataPlugin, 4))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveUserInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 6))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.saveNotificationSetting",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 7))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.getPairedWatchInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 8))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.getHistoryWatchInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 9))
        BasicMessageChannel<Any?>(
            dataExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.DataServiceHostApi.getAllWatchInfo",
            WidgetDataHostApi.codec
        ).setMessageHandler(WidgetDataRequestHandler(widgetDataPlugin, 10))
        // Added after all fourteen data channels, which share this one instance.
        flutterEngine.plugins.add(widgetDataPlugin)

        val shortcutPermissionPlugin = ShortcutPermissionPlugin()
        val widgetExecutor = flutterEngine.dartExecutor
        // The five widget channels take integers 0 to 4 in line order, all on one
        // ShortcutPermissionPlugin instance.
        BasicMessageChannel<Any?>(
            widgetExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidWidgetHostApi.isSupportAddWidget",
            AndroidWidgetHostApi.codec
        ).setMessageHandler(AndroidWidgetMessageHandler(shortcutPermissionPlugin, 0))
        BasicMessageChannel<Any?>(
            widgetExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidWidgetHostApi.hasNeedShortcutPermission",
            AndroidWidgetHostApi.codec
        ).setMessageHandler(AndroidWidgetMessageHandler(shortcutPermissionPlugin, 1))
        BasicMessageChannel<Any?>(
            widgetExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidWidgetHostApi.hasShortcutPermission",
            AndroidWidgetHostApi.codec
        ).setMessageHandler(AndroidWidgetMessageHandler(shortcutPermissionPlugin, 2))
        BasicMessageChannel<Any?>(
            widgetExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidWidgetHostApi.openShortcutSetting",
            AndroidWidgetHostApi.codec
        ).setMessageHandler(AndroidWidgetMessageHandler(shortcutPermissionPlugin, 3))
        BasicMessageChannel<Any?>(
            widgetExecutor,
            "dev.flutter.pigeon.com.weltatix.otterlife.AndroidWidgetHostApi.addWidgetToDesktop",
            AndroidWidgetHostApi.codec
        ).setMessageHandler(AndroidWidgetMessageHandler(shortcutPermissionPlugin, 4))
        flutterEngine.plugins.add(shortcutPermissionPlugin)

        // Setup the CacheManagerHostApi
        val cacheManagerPlugin = CacheManagerPlugin()
        val cacheMessenger = flutterEngine.dartExecutor.binaryMessenger
        // The four cache channels and the size query share one CacheManagerPlugin instance, and
        // their integers run 0 to 4 in line order.
        BasicMessageChannel<Any?>(
            cacheMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.CacheManagerHostApi.getNativeCacheSize",
            CacheManagerHostApi.codec
        ).setMessageHandler(CacheManagerMessageHandler(cacheManagerPlugin, 0))
        BasicMessageChannel<Any?>(
            cacheMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.CacheManagerHostApi.clearNativeCache",
            CacheManagerHostApi.codec
        ).setMessageHandler(CacheManagerMessageHandler(cacheManagerPlugin, 1))
        BasicMessageChannel<Any?>(
            cacheMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.CacheManagerHostApi.clearWebViewCache",
            CacheManagerHostApi.codec
        ).setMessageHandler(CacheManagerMessageHandler(cacheManagerPlugin, 2))
        BasicMessageChannel<Any?>(
            cacheMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.CacheManagerHostApi.clearImageCache",
            CacheManagerHostApi.codec
        ).setMessageHandler(CacheManagerMessageHandler(cacheManagerPlugin, 3))
        BasicMessageChannel<Any?>(
            cacheMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.CacheManagerHostApi.clearTempFiles",
            CacheManagerHostApi.codec
        ).setMessageHandler(CacheManagerMessageHandler(cacheManagerPlugin, 4))
        flutterEngine.plugins.add(cacheManagerPlugin)

        // Setup the AppIconHostApi
        val launcherIconPlugin = LauncherIconPlugin()
        val iconMessenger = flutterEngine.dartExecutor.binaryMessenger
        // getAppIcon and setAppIcon share one LauncherIconPlugin instance, with integers 0 and 1.
        BasicMessageChannel<Any?>(
            iconMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.AppIconHostApi.getAppIcon",
            AppIconHostApi.codec
        ).setMessageHandler(AppIconMessageHandler(launcherIconPlugin, 0))
        BasicMessageChannel<Any?>(
            iconMessenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.AppIconHostApi.setAppIcon",
            AppIconHostApi.codec
        ).setMessageHandler(AppIconMessageHandler(launcherIconPlugin, 1))
        // This is the last plugin added before the launch intent is handled. Every channel a Dart
        // reply could need is in place by then.
        flutterEngine.plugins.add(launcherIconPlugin)

        // 检查 Intent 中是否有通知数据，并进行处理
        handleIntent(intent)

        // 注册时间变化广播接收器
        timeChangeReceiver = TimeChangeReceiver()
        // The platform delivers ACTION_TIME_TICK only to receivers registered at runtime, which is
        // one reason the receiver is registered here. While registered, the receiver also gets a
        // broadcast every minute.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_DATE_CHANGED)
        }
        // Registered on this activity, so it stays active until onDestroy unregisters it, not only
        // while the activity is in front.
        registerReceiver(timeChangeReceiver, filter)
    }

    // 引擎回收时清理 API 引用
    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // Clearing notificationFlutterApi writes null into AppContextHolder, so
        // NotificationReceiver and handleIntent both stop sending to the detached engine.
        // huaweiWearableApi is static, so clearing it affects every instance.
        super.cleanUpFlutterEngine(flutterEngine)
        notificationFlutterApi = null
        huaweiWearableApi = null
    }

    // 缓存的引擎组 id
    override fun getCachedEngineGroupId(): String {
        // The embedding looks up a FlutterEngineGroup cached under this id to create the engine.
        // The group must already be in FlutterEngineGroupCache under the same string before the
        // activity starts.
        return "otter-engine-group"
    }

    /**
     * 从 Widget 打开应用并导航到指定页面
     * @param navigationAction 要跳转的页面
     * @param source widget 来源（用于统计）
     */
    fun openAppFromWidget(
        navigationAction: String, 
        source: String
    ) {
        // 通过 NativeNavigatorFlutterApi 调用 Flutter 的 URL 处理器
        nativeNavigatorFlutterApi?.let { api ->
            val onResult = { result: Result<Unit> ->
                result.onFailure { throwable ->
                    Log.e("MainActivity", "导航到 $navigationAction 失败", throwable)
                }
            }
            // The payload is read by position: the navigation action first, then the second
            // element as given. The reply goes to onResult, which logs failures only, so a
            // successful launch is silent.
            BasicMessageChannel<Any?>(
                api.binaryMessenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NativeNavigatorFlutterApi.launchUrl",
                NativeNavigatorFlutterApi.codec
            ).send(listOf(navigationAction, ""), ChannelCallbackGroup(onResult, 28))
        }
        
        // 追踪统计事件
        val appEvenTracker = AppEmitterHolder.emitter
        // This runs whether or not the navigation message was sent. When AppEmitterHolder.emitter
        // is null, no event is reported. The source comes from handleIntent, possibly as its
        // fallback value.
        appEvenTracker?.reportEvent(
            StatisticsEvent(
                StatisticsAction("open_app_from_widget", null, null),
                null,
                StatisticsSource(source),
                null
            ),
            LambdaCallback(8)
        )
    }
}

/*
 * Registers one shared AppContextPlugin with the engine and routes six NotificationHostApi
 * channels to it. Each method name gets its own BasicMessageChannel that uses
 * NotificationHostApi.codec. Its handler receives the plugin and that name's index in the list.
 */
package unnamed

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Registers the app's remaining Dart-facing APIs after every other registration in
 * MainActivity.configureFlutterEngine.
 */
object PluginRegistration {
    fun register(flutterEngine: FlutterEngine) {
        // Setup the NotificationHostApi (local notifications): one AppContextPlugin serves the six channels,
        // each NotificationChannelHandler kind one of them.
        val notificationPlugin = AppContextPlugin()
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // List order is the contract. showNotification is kind 0 and getPendingNotifications is
        // kind 5, so inserting or reordering a name changes which kind serves each channel.
        listOf(
            "showNotification", "scheduleNotification", "cancelNotification",
            "startForegroundService", "openNotificationSettings", "getPendingNotifications",
        ).forEachIndexed { kind, method ->
            BasicMessageChannel<Any?>(
                messenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.NotificationHostApi.$method",
                NotificationHostApi.codec
            ).setMessageHandler(NotificationChannelHandler(notificationPlugin, kind))
        }
        flutterEngine.plugins.add(notificationPlugin)
    }
}

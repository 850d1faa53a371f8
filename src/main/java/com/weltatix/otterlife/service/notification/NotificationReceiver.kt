/*
 * Handles a local-notification broadcast. It parses the notificationData JSON extra into
 * NotificationData and shows it through WidgetRefresher2. If AppContextHolder holds a
 * NotificationFlutterApi, it also reports the identifier and title to Flutter. A missing extra, a
 * failed parse or a null context each log a message and stop processing.
 */
package com.weltatix.otterlife.service.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.AppContextHolder
import unnamed.NotificationData
import unnamed.NotificationFlutterApi
import unnamed.JsonParser
import unnamed.WidgetRefresher2

/**
 * 本地推送监听类
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NotificationReceiver", "onReceive called at ${System.currentTimeMillis()}")

        // A null intent and a missing extra both yield null here, and both end processing.
        val notificationDataString = intent?.getStringExtra("notificationData")
        if (notificationDataString == null) {
            Log.w("NotificationReceiver", "Intent or Notification Data is null.")
            return
        }

        Log.d("NotificationReceiver", "Notification data string: $notificationDataString")
        val notificationData = JsonParser.fromJson(NotificationData::class.java, notificationDataString)
        if (notificationData == null) {
            Log.w("NotificationReceiver", "Unable to parse NotificationData from Intent. $notificationDataString")
            return
        }

        val title = notificationData.title
        val identifier = notificationData.identifier
        // The context is checked only after parsing, so a null context still costs a parse before
        // it is logged.
        if (context != null) {
            Log.d("NotificationReceiver", "Received notification data: $identifier - $title")
            WidgetRefresher2.showNotification(context, notificationData)
            // 通知接收信息到flutter
            val flutterApi = AppContextHolder.notificationFlutterApi
            // With no Flutter API held, the notification is shown but not reported.
            if (flutterApi != null) {
                val callback: (Any?) -> Unit = {}
                // The channel name and codec must match the Dart side for the two-element list to
                // be decoded there. Any reply goes to an empty callback and is ignored.
                BasicMessageChannel<Any?>(
                    flutterApi.binaryMessenger,
                    "dev.flutter.pigeon.com.weltatix.otterlife.NotificationFlutterApi.trackLocalNotification",
                    NotificationFlutterApi.codec
                ).send(listOf(identifier, title)) { reply -> callback(reply) }
            }
            Log.d("NotificationReceiver", "Notification shown successfully")
        } else {
            Log.e("NotificationReceiver", "Context is null")
        }
    }

}

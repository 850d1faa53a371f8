/*
 * When any broadcast reaches this receiver, it asks the system to start OtterNotificationService,
 * whose onStartCommand re-creates notification 233 if it is missing.
 */
package com.weltatix.otterlife.service.foreground

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 通知被移除的时候再次启动本服务
 */
class ForegroundNotificationDeleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("", "onReceive: ForegroundNotificationDeleteReceiver")
        context.startService(Intent(context, OtterNotificationService::class.java))
    }
}

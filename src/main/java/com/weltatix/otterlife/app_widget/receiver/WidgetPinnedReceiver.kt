/*
 * Logs every broadcast it receives and, only when both context and intent are non-null, reads the
 * app widget ID extra. The companion picks PendingIntent flags by SDK level, adding FLAG_MUTABLE
 * only from SDK 31 onward.
 */
package com.weltatix.otterlife.app_widget.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

class WidgetPinnedReceiver : BroadcastReceiver() {
    companion object {
        // PendingIntent flags; Android 12+ requires an explicit mutability flag
        @JvmField
        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= 31) {
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_MUTABLE
        } else {
            android.app.PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("WidgetPinnedReceiver", "onReceive: WidgetPinnedReceiver onReceive ")
        if (context != null && intent != null) {
            // A missing widget ID extra yields -1 instead of a real ID.
            intent.getIntExtra(
                android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID,
                -1
            )
        }
    }
}

/*
 * Keeps scheduled notifications as one JSON array in shared preferences under PENDING_KEY, cancels
 * them by identifier, and pushes a daily summary to the ongoing notification and the widgets.
 * cancelNotification reads the list through pendingNotifications, so both rely on the same PREFS
 * and PENDING_KEY.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import com.weltatix.otterlife.service.notification.NotificationReceiver

/**
 * Cancels a scheduled local notification: its alarm and its entry in the pending list. Shows Dart's daily
 * summary in the ongoing notification and the widgets.
 */
object NotificationHelper {
    const val PREFS = "OtterNotificationPrefs"
    const val PENDING_KEY = "pending_notifications"

    @JvmStatic
    fun cancelNotification(context: Context, identifier: String) {
        // The PendingIntent is matched the way NotificationScheduler made it: receiver and request code.
        val intent = Intent(context, NotificationReceiver::class.java)
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, so an
        // unknown identifier touches no alarm but the stored list is still rewritten.
        val pendingIntent = PendingIntent.getBroadcast(
            context, identifier.hashCode(), intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        if (pendingIntent != null) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
            pendingIntent.cancel()
        }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Every entry with this identifier is dropped, duplicates included; the list is written
        // back with apply, asynchronously, even when nothing was removed.
        val pending = pendingNotifications(context).filter { it.identifier != identifier }
        prefs.edit().putString(PENDING_KEY, JsonParser.toJson(pending)).apply()
    }

    @JvmStatic
    fun pendingNotifications(context: Context): List<PendingNotification> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PENDING_KEY, null)
        // The array that fromJson returns becomes a list; a null result gives an empty list.
        return JsonParser.fromJson(Array<PendingNotification>::class.java, json)?.toList() ?: emptyList()
    }

    /** The summary's steps go into the ongoing notification, then every home-screen widget refreshes. */
    @JvmStatic
    fun updateWidgets(context: Context, data: DailyWidgetData) {
        // steps is assigned before refresh so that the refresh comes after the new value is in
        // place; WidgetUpdateManager then refreshes the home-screen widgets as a separate step.
        WidgetRefresher2.steps = data.steps
        WidgetRefresher2.refresh(context)
        WidgetUpdateManager.refreshAllWidgets(context)
    }
}

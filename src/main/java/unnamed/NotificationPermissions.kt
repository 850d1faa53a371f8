/*
 * Reports two booleans under fixed string keys: whether the app's notifications are enabled, and
 * whether it may schedule exact alarms.
 */
package unnamed

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/** What the system allows for local notifications, as logged and checked before scheduling. */
object NotificationPermissions {
    @JvmStatic
    fun getPermissionStatus(context: Context): Map<String, Any> {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // canScheduleExactAlarms exists only from API 31 (S); below that no grant is needed, so
        // the short-circuit makes the value true.
        return mapOf(
            "notifications_enabled" to NotificationManagerCompat.from(context).areNotificationsEnabled(),
            "exact_alarms_allowed" to (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()),
        )
    }
}

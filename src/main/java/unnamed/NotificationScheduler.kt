/*
 * Chosen by type, either schedules a notification alarm from a NotificationData or matches stored
 * pending entries against it. Type 0 logs device and battery diagnostics, builds the trigger time
 * from the data's date fields, and records the entry in a JSON list in shared preferences. It then
 * sets an AlarmManager broadcast to NotificationReceiver that carries the data as JSON. Any other
 * type is an identifier test over PendingNotification.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.icu.util.Calendar
import android.os.Build
import android.os.PowerManager
import android.util.Log
import com.weltatix.otterlife.service.notification.NotificationReceiver

class NotificationScheduler(
    @JvmField val notification: NotificationData,
    @JvmField val type: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                // Type 0 expects a Context argument; any other argument type fails here with
                // ClassCastException.
                val context = p1 as Context
            val notificationData = notification
                
                val title = notificationData.title
                val identifier = notificationData.identifier
                
                Log.d("NotificationDiagnostics", "=== System Information ===");
                Log.d("NotificationDiagnostics", "Android Version: ${Build.VERSION.RELEASE}");
                Log.d("NotificationDiagnostics", "SDK Level: ${Build.VERSION.SDK_INT}");
                Log.d("NotificationDiagnostics", "Manufacturer: ${Build.MANUFACTURER}");
                Log.d("NotificationDiagnostics", "Model: ${Build.MODEL}");
                Log.d("NotificationDiagnostics", "App Package: ${context.packageName}");
                Log.d("NotificationDiagnostics", "Permission Status: ${NotificationPermissions.getPermissionStatus(context)}");
                
                // Battery optimization state is only logged. A failure while reading it is caught
                // and recorded in the map, so scheduling goes on either way.
                val batteryInfo = mutableMapOf<String, String>()
                try {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    val isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.packageName)
                    batteryInfo["battery_optimization_ignored"] = isIgnoring.toString()
                    Log.d("NotificationDiagnostics", "Battery optimization ignored: $isIgnoring");
                    
                    if (!isIgnoring) {
                        batteryInfo["recommendation"] = "请在设置中关闭应用的电池优化以确保通知正常工作"
                    }
                } catch (e: Exception) {
                    Log.e("NotificationDiagnostics", "Error checking battery optimization", e)
                    batteryInfo["battery_optimization_error"] = e.message ?: "Unknown error"
                }
                Log.d("NotificationDiagnostics", "Battery Info: $batteryInfo");
                
                // Create Calendar instance for the notification time
                val calendar = Calendar.getInstance().apply {
                    // Each date field missing from the data keeps its current value, except
                    // seconds, which default to 0. The month is decremented because Calendar
                    // months start at 0: a month of 3 sets MONTH to 2, which is March.
                    timeInMillis = System.currentTimeMillis()
                    set(Calendar.YEAR, notificationData.year?.toInt() ?: this.get(Calendar.YEAR))
                    set(Calendar.MONTH, (notificationData.month?.minus(1)?.toInt() ?: this.get(Calendar.MONTH)))
                    set(Calendar.DAY_OF_MONTH, notificationData.day?.toInt() ?: this.get(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, notificationData.hour?.toInt() ?: this.get(Calendar.HOUR_OF_DAY))
                    set(Calendar.MINUTE, notificationData.minute?.toInt() ?: this.get(Calendar.MINUTE))
                    set(Calendar.SECOND, notificationData.seconds?.toInt() ?: 0)
                    set(Calendar.MILLISECOND, 0)
                }
                
                // If the time is in the past, schedule for the next day
                if (calendar.before(Calendar.getInstance())) {
                    // The comparison is against a fresh current time: with fields giving 08:00
                    // today and the time now 09:00, the alarm moves to 08:00 tomorrow. A date
                    // further in the past moves only one day, so it can stay in the past.
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                
                NotificationHelper.cancelNotification(context, identifier)
                
                // Save notification info
                val scheduledTime = calendar.timeInMillis
                val prefs = context.getSharedPreferences("OtterNotificationPrefs", Context.MODE_PRIVATE)
                
                // 读取现有数据
                val existingJson = prefs.getString("pending_notifications", null)
                // A missing, empty or unparseable stored list counts as empty, so a corrupted
                // value is overwritten by the new list instead of failing the schedule.
                val currentNotifications = if (existingJson.isNullOrEmpty()) {
                    mutableListOf<PendingNotification>()
                } else {
                    try {
                        JsonParser.fromJson(Array<PendingNotification>::class.java, existingJson)?.toMutableList() 
                            ?: mutableListOf()
                    } catch (e: Exception) {
                        mutableListOf<PendingNotification>()
                    }
                }
                
                // 更新或添加新通知
                currentNotifications.removeAll { pending -> pending.identifier == notificationData.identifier }
                // The removeAll above keeps at most one entry per identifier, so rescheduling
                // replaces the earlier time. The list is saved before the permission check, so an
                // entry is recorded even when no alarm is set.
                currentNotifications.add(PendingNotification(identifier, title, notificationData.body, scheduledTime))
                
                // 保存更新后的列表
                prefs.edit().putString("pending_notifications", JsonParser.toJson(currentNotifications)).apply()

                Log.d("OtterNotificationManager", "Scheduling notification: $identifier at ${calendar.time} for title: $title")
                
                val intent = Intent(context, NotificationReceiver::class.java).apply {
                    putExtra("notificationData", JsonParser.toJson(notificationData))
                }

                // The request code is the identifier's hashCode. Scheduling the same identifier
                // again therefore yields a matching PendingIntent: FLAG_UPDATE_CURRENT replaces
                // its extras and AlarmManager replaces its alarm. Two identifiers with equal
                // hashes would also collide.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    identifier.hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // 检查通知权限
                val permissionStatus = NotificationPermissions.getPermissionStatus(context)
                // Only an explicit false skips the alarm; a missing or null entry falls through to
                // scheduling.
                if (permissionStatus["notifications_enabled"] == false) {
                    Log.e("OtterNotificationManager", "Notifications are disabled for this app!")
                } else {
                    // Schedule an exact alarm, or an inexact one when exact alarms are not permitted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                        Log.w("OtterNotificationManager", "Cannot schedule exact alarms. Permission not granted.")
                        // On Android 12 (API 31) and later, without exact-alarm permission the
                        // alarm is inexact and may fire late, though it is still allowed while
                        // idle.
                        alarmManager.setAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    } else {
                        alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                        Log.d("OtterNotificationManager", "Notification scheduled successfully for ${calendar.timeInMillis}")
                    }
                }
                Unit
            }
            else -> {
            // Any other type tests whether a PendingNotification has this notification's
            // identifier.
            val pending = p1 as PendingNotification
                return pending.identifier == notification.identifier
            }
        }
    }
}

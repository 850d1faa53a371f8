/*
 * Reads the app's notification-enabled state afresh on every access of current, using the context
 * from AppContextHolder.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat

/** Whether the app may post notifications now, as replied to Dart. */
object NotificationStatus {
    val current: Boolean
        get() = NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled()
}

/*
 * When invoked with a context, returns the identifiers of the pending notifications that
 * NotificationHelper reports, as a list.
 */
package unnamed

import android.content.Context

/** A job Dart starts that needs only the application context; kind 10 lists the pending local notifications. */
class ContextFunction(val kind: Int) : (Context) -> Any? {
    override fun invoke(context: Context): Any? =
        NotificationHelper.pendingNotifications(context).map { it.identifier }
}

/*
 * A callable that opens the system notification settings page for this app from any Context it is
 * given.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system's notification settings of this app, or of one channel when [channelId] is given. */
class NotificationCallback(val channelId: String?, val kind: Int) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity Context; the channel
        // extra is added only for a non-null channelId, otherwise the app-wide page opens.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (channelId != null) intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        context.startActivity(intent)
    }
}

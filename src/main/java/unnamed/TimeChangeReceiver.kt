package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.weltatix.otterlife.app_widget.WidgetUpdateManager

/** Registered by MainActivity for TIME_SET, TIMEZONE_CHANGED, TIME_TICK and DATE_CHANGED: the widgets show time-bound data. */
class TimeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_TIMEZONE_CHANGED -> WidgetUpdateManager.onTimezoneChanged(context)
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_TICK ->
                WidgetUpdateManager.onTimeChanged(context)
        }
    }
}

/*
 * Asks the launcher, through WidgetPinner, to pin the medium water widget from the debug activity.
 * It passes a broadcast PendingIntent aimed at WidgetPinnedReceiver as the success callback.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent

import com.weltatix.otterlife.app_widget.receiver.WidgetPinnedReceiver
import com.weltatix.otterlife.app_widget.water.WaterMediumWidget
import com.weltatix.otterlife.app_widget.water.WaterMediumWidgetReceiver
import com.weltatix.otterlife.platform.native_debug.DebugActivity

suspend fun pinWidget(activity: DebugActivity) {
    val widgetPinner = WidgetPinner(activity)
    val widget = WaterMediumWidget()
    // The fixed request code 123456 with the same Intent and flags yields the same PendingIntent
    // on repeated calls.
    val successIntent = PendingIntent.getBroadcast(
        activity,
        123456,
        Intent(activity, WidgetPinnedReceiver::class.java),
        WidgetPinnedReceiver.PENDING_INTENT_FLAGS,
    )
    widgetPinner.requestPin(WaterMediumWidgetReceiver::class.java, widget, successIntent)
}

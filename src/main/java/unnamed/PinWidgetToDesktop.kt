/*
 * Asks PinWidgetHelper to pin a widget to the launcher and answers a pending Flutter message
 * reply. If the pin request is made without throwing, the reply is a wrapped true; otherwise it is
 * a wrapped error.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import io.flutter.plugin.common.BasicMessageChannel
import com.weltatix.otterlife.app_widget.receiver.WidgetPinnedReceiver

class PinWidgetToDesktop(
    private val context: ComponentActivity,
    private val activityClass: JwksResult,
    private val widgetProvider: JwksResult,
    private val pendingReply: BasicMessageChannel.Reply<Any?>,
) {
    suspend operator fun invoke() {
        val reply = pendingReply
        try {
            val pinWidgetHelper = PinWidgetHelper(context)
            // The broadcast PendingIntent targets WidgetPinnedReceiver and is passed to the helper
            // as the success callback.
            val successReceiver = Intent(context, WidgetPinnedReceiver::class.java)
            val successCallback = PendingIntent.getBroadcast(
                context,
                123456, // requestCode
                successReceiver,
                WidgetPinnedReceiver.pendingIntentFlags
            )
            pinWidgetHelper.pinWidget(
                activityClass.value,
                widgetProvider.value,
                successCallback
            )
            // Sent as soon as pinWidget returns, without waiting for the WidgetPinnedReceiver
            // broadcast.
            reply.reply(ListFactory.wrapResult(true))
        } catch (e: Exception) {
            Log.e("AndroidWidget", "添加 widget 到桌面失败", e)
            reply.reply(ListFactory.wrapError(e))
        }
    }
}

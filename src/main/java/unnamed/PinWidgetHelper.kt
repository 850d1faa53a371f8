/*
 * Forwards a pin request to GlanceAppWidgetManager after casting the untyped arguments to a
 * receiver class and a widget.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/** Asks the launcher to pin a Glance widget; [successCallback] is sent once the user places it. */
class PinWidgetHelper(private val context: Context) {
    /**
     * The casts are unchecked in their generics: a receiver that is not a Class throws
     * ClassCastException, while a null widget passes through. The Boolean returned is whatever
     * requestPinGlanceAppWidget returns, and null goes in as its third argument.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun pinWidget(receiver: Any?, widget: Any?, successCallback: PendingIntent): Boolean =
        GlanceAppWidgetManager(context).requestPinGlanceAppWidget(
            receiver as Class<out GlanceAppWidgetReceiver>,
            widget as GlanceAppWidget?,
            null,
            successCallback,
        )
}

/*
 * Updates one app widget: prepares the provider in the given scope first, then resizes its widget
 * with the stored options.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class GlanceUpdateCoroutine(
    private val updater: WidgetProvider,
    private val context: Context,
    private val appWidgetId: Int,
    private val options: Bundle
) {
    suspend fun run(scope: xp) {
        WidgetProvider.prepareUpdate(updater, scope, context)
        val widget = updater.widget()
        widget.resize(context, appWidgetId, options)
    }
}

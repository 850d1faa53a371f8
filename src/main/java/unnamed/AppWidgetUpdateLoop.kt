/*
 * Prepares the widget provider in the given scope, then passes each stored widget id, with the
 * same context, to the handler's deleted callback.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class AppWidgetUpdateLoop(
    private val provider: WidgetProvider,
    private val context: Context,
    private val ids: IntArray,
) {
    suspend fun run(scope: CoroutineScope) {
        provider.prepare(scope, context)
        ids.forEach { appWidgetId ->
            provider.handler.`deleted$glance_appwidget_release`(context, appWidgetId)
        }
    }
}

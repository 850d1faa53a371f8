/*
 * Refreshes a single app widget by updating the provider's glance widget for the given id.
 */
package unnamed

import android.content.Context

suspend fun WidgetProvider.GlanceUpdateCoroutine2(context: Context, appWidgetId: Int) {
    glanceWidget().update(context, appWidgetId)
}

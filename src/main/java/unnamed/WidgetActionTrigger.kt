/*
 * Prepares the widget provider in the given scope, then runs the named action on its widget for
 * one app widget id.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class WidgetActionTrigger(
    private val provider: WidgetProvider,
    private val context: Context,
    private val appWidgetId: Int,
    private val actionName: String,
) {
    suspend fun trigger(scope: CoroutineScope) {
        provider.prepare(scope, context)
        val widget = provider.getWidget()
        widget.triggerAction(context, appWidgetId, actionName)
    }
}

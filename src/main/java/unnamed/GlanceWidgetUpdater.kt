/*
 * Suspending callback that rebuilds one widget's content by calling provideGlance with the stored
 * context and glance id.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class GlanceWidgetUpdater(
    private val widget: GlanceActionHandler,
    private val context: Context,
    private val glanceId: WidgetGlanceId
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        widget.provideGlance(context, glanceId)
    }
}

/*
 * Makes sure the session registry has a running AppWidgetSession for one widget id, starting it if
 * needed, then passes that session to the update lambda.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class WidgetSessionRunner(
    private val context: Context,
    private val appWidgetId: WidgetId,
    private val options: GlanceActionHandler,
    private val extras: Bundle,
    private val sessionUpdater: suspend SessionRegistry.(AppWidgetSession) -> Unit
) {
    suspend fun SessionRegistry.run() {
        val key = BaseBridge.appWidgetKey(appWidgetId.id)
        if (!this.isSessionRunning(context, key)) {
            this.startSession(
                context,
                AppWidgetSession(options, appWidgetId, extras)
            )
        }
        // The lookup uses the same key as the running check, so it reads the session that was
        // already running or just started.
        sessionUpdater((this.sessions[BaseBridge.appWidgetKey(appWidgetId.id)] as AppWidgetSession))
    }
}

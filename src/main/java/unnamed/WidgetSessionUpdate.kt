/*
 * Derives a key from the widget id and returns null when a session is already running for it.
 * Otherwise it starts an AppWidgetSession and returns e() of the session stored under that key.
 */
package unnamed

import androidx.glance.appwidget.GlanceRemoteViewsService

// Starts a session for the widget unless one is already running for its key.
internal suspend fun SessionRegistry.widgetSessionUpdate(
    host: RemoteViewsHost,
    appWidgetKey: GlanceId,
    content: GlanceActionHandler,
): Any? {
    val found: GlanceRemoteViewsService = host.service

    val intentKey: String = BaseBridge.appWidgetKey(appWidgetKey.appWidgetId)
    // The name is misleading because a true result means a session already exists.
    val inactive: Boolean = isSessionRunning(found, intentKey)
    if (inactive) {
        return null
    }

    val session = AppWidgetSession(content, appWidgetKey)
    startSession(found, session)

    val intentKey2: String = BaseBridge.appWidgetKey(appWidgetKey.appWidgetId)
    // The session is read back from sessions under the recomputed key.
    val active = sessions.get(intentKey2) as AppWidgetSession
    return active.e()
}

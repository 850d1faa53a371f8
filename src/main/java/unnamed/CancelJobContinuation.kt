/*
 * Removes a widget's session from the registry and, if one existed, runs its cleanup, marks it
 * inactive and cancels its job.
 */
package unnamed

suspend fun CancelJobContinuation(item: Item, value: SessionRegistry) {
    val appWidgetId = appWidgetKey(item.appWidgetId)
    val session = value.sessions.remove(appWidgetId)
    if (session != null) {
        cleanupScopedDataContinuation(session.cleanup)
        session.active.set(false)
        session.job.cancel(null)
    }
}

package unnamed

/**
 * 30秒超时等待
 */
suspend fun waitForConnection(
    manager: ConnectionManager,
    continuation: SuspendResult,
) {
    // The callback must be set before waiting, because checkPendingConnection reads it.
    manager.pendingCallback = WaterWidgetHelper.createBuffer()
    val connected =
        WaterWidgetHelper.withTimeoutOrNull(30_000L) {
            checkPendingConnection(manager)
        }

    // A null result, from the 30000 ms timeout or from a missing callback, resumes with Unknown
    // only while the caller is still active.
    if (connected == null && continuation.isActive) {
        manager.connectContinuation?.resumeWith(ConnectionState.Unknown)
    }
}

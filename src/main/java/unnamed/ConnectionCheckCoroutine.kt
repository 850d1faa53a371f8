/*
 * Waits for the manager's pending callback and returns its result, or returns null at once when no
 * callback is set.
 */
package unnamed

/**
 * 检查连接检查回调
 */
suspend fun checkPendingConnection(manager: ConnectionManager): Boolean? {
    return manager.pendingCallback?.await()
}

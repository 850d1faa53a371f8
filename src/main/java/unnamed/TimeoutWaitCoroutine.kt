/*
 * Sets a fresh pending callback on the manager and waits at most 30 seconds for it; a timeout or a
 * null result, while the given continuation is still active, resumes the manager's connect
 * continuation with Unknown.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 30秒超时等待
 */
suspend fun waitForConnection(
    manager: ConnectionManager,
    continuation: CancellableContinuation<BleConnectionState>,
) {
    manager.pendingCallback = CompletableDeferred()
    val connected =
        withTimeoutOrNull(30_000L) {
            checkPendingConnection(manager)
        }

    if (connected == null && continuation.isActive) {
        manager.connectContinuation?.resume(BleConnectionState.Unknown)
    }
}

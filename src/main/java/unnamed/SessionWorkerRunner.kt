/*
 * Processes session events and sends the worker's provided glance content within
 * awaitBroadcastClose.
 */
package unnamed

import androidx.glance.session.SessionWorker

private suspend fun SessionScope.runWorker(
    worker: SessionWorker,
): Any? =
    awaitBroadcastClose(
        worker.context,
        { processEvents() },
        { send(worker.provideGlance(worker.context)) })

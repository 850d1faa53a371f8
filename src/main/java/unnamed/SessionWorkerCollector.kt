/*
 * Runs dataSource.collectData inside the execute block of the SessionRunner taken from worker.
 */
package unnamed

import androidx.glance.session.SessionWorker

class SessionWorkerCollector(
  private val worker: SessionWorker,
  private val dataSource: ActiveSession
) {
  suspend fun collect() {
    (worker.i as SessionRunner).execute {
      dataSource.collectData()
    }
  }
}

/*
 * Runs the worker's doWork and completes its future with the result, or with any thrown error.
 */
package unnamed

import androidx.work.CoroutineWorker

internal class WorkerDoWork(private val worker: CoroutineWorker) {
    suspend fun run(){
        worker.future.apply {
            try {
                set(worker.doWork())
            } catch (throwable: Throwable) {
                setException(throwable)
            }
        }
    }
}

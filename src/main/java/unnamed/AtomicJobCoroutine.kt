package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class AtomicJobCoroutine(
    private val block: suspend CoroutineScope.() -> Unit,
    private val handler: SwitchDispatcher
) {
    suspend fun run(scope: CoroutineScope): Any? {
        // Starts empty. If it is still null after running, nothing is cancelled.
        val job = AtomicReference<Job?>(null)
        val result = LM0.n(WA0(block, handler, scope, job, null))
        // The job stored while running is cancelled once the block has finished
        job.get()?.cancel(null)
        return result
    }
}

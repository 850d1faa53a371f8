/*
 * Builds a page snapshot: the first loaded page's content seeds a shared holder, and queued tasks
 * run against an initializer that shares the mutex, flag and holder. The flag is then set under
 * the mutex, and the holder's final value is packaged.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FlowCollectJob(
    private val owner: PageSource,
    private val source: TaskQueueManager,
) {
    suspend fun run(): PageData {
        val mutex = Mutex()
        val finished = Ref.BooleanRef()
        val latest = Ref.ObjectRef<Any?>()
        latest.element = owner.loadPage(true).content
        val initializer = DataInitializer(mutex, finished, latest, owner)
        // Runs every queued task once against the initializer, then clears the queue
        source.pendingTasks?.forEach { task -> task(initializer) }
        source.pendingTasks = null
        mutex.withLock {
            finished.element = true
        }
        val data = latest.element
        // A null result is given hash 0.
        val hash = data?.hashCode() ?: 0
        return PageData(data, hash, owner.counter().current())
    }
}

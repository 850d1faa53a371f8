/*
 * Serializes transaction blocks: each call holds the shared mutex while running its block with one
 * SessionRegistry as the receiver.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TransactionHelper : TransactionScope {
    val mutex = Mutex()
    val transactionElement = SessionRegistry(this)

    suspend fun <R> withTransaction(block: suspend TransactionScope.() -> R): R {
        mutex.withLock {
            return block.invoke(transactionElement)
        }
    }
}

/*
 * Applies a suspending transform to the held value under the update lock and refuses once
 * initialization is complete. The lock is released in finally, even if the transform or the write
 * throws.
 */
package unnamed

class DataInitializer(val scope: UpdateLock, val holder: InitState, val source: DataHolder, val coordinator: DataWriter) {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        val lock = scope as UpdateLockImpl
        lock.lock()
        try {
            if (holder.isComplete) {
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after " +
                        "initialization is complete."
                )
            }
            val newValue = transform(source.value)
            // The write comes before the assignment, so a write that throws leaves the held value
            // unchanged.
            if (newValue != source.value) {
                coordinator.writeData(newValue, false)
                source.value = newValue
            }
            return source.value
        } finally {
            lock.unlock(null)
        }
    }
}

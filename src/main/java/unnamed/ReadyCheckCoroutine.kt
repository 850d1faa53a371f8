package unnamed

class ReadyCheckCoroutine(private val source: PendingResult) {
    /**
     * Casts to PendingResultImpl; any other PendingResult throws.
     */
    suspend fun run(): Any? {
        // Suspends until the pending result is available
        return (source as PendingResultImpl).awaitValue()
    }
}

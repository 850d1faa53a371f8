/*
 * Suspending wrapper that runs the held PageSource's execute step.
 */
package unnamed

class ScheduledDelay (
    private val delayer: PageSource
) {
    suspend fun run() {
        delayer.execute()
    }
}

/*
 * Runs the wrapped suspending block on each invoke and returns its result.
 */
package unnamed

private class SuspendBlockInvoker(private val block: suspend () -> Any?) {
    suspend fun invoke(): Any? {
        return block()
    }
}

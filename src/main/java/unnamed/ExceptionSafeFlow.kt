/*
 * Collects the upstream flow, then runs the completion step through transform. If upstream
 * collection throws, transform completes with that failure through a FailureCollector and the same
 * error is rethrown. Otherwise transform completes with null through an InterceptedContinuation,
 * released in finally even if completion throws.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

public class ExceptionSafeFlow(
    @JvmField val upstream: FlowCombiner,
    @JvmField val transform: SuspendCallWrapper,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            // Run the completion handler with the failure, then rethrow it
            FailureCollector(e).completeSafely(transform, e)

            throw e
        }
        val safeCollector = InterceptedContinuation(collector, coroutineContext)
        try {
            transform.complete(safeCollector, null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}

/*
 * A flow whose collect behaviour is picked by kind, with the source cast to match that kind.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// kind 0 forwards an upstream flow, kind 1 runs a builder block, any other kind collects an array of flows together
class FlowCombiner(val source: Any?, val kind: Int) : FlowSource {

    constructor(block : suspend ValueCollector.() -> Unit) : this(block, 1)

    override suspend fun collect(collector: ValueCollector) {
        when (kind) {
            // A source of the wrong type for its kind fails here with a ClassCastException.
            0 -> (source as UpstreamFlow).collect(ForwardingCollector(collector, 1))
            1 -> {
                // Emissions go through a CheckedCollector tied to the caller's context, and the
                // finally releases it even if the block throws.
                val safeCollector = CheckedCollector(collector, coroutineContext)
                try {
                    (source as suspend ValueCollector.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                val flows = source as Array<FlowSource>
                val arrayFactory = SizedArrayFactory(flows, 17)
                val transform = CombineTransform(3, null)
                val block = CombineBlock(flows, arrayFactory, transform, collector, null)
                // suspendCoroutineUninterceptedOrReturn lets collect return at once if the started
                // block finishes without suspending; otherwise collect suspends until the scope
                // resumes the continuation.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scope = FlowScopeCoroutine(continuation.context, continuation, 0)
                    UndispatchedStarter.startOrReturn(scope, true, scope, block)
                }
            }
        }
    }

}

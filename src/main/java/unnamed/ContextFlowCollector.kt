/*
 * Collects a flow into a send scope, first switching to the given coroutine context unless that
 * context is empty.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextFlowCollector(val context: CoroutineContext, val flow: FlowSource) : suspend (SendScope) -> Unit {
    override suspend fun invoke(it: SendScope) {
        // An empty context needs no switch, so the flow is collected directly in the caller's
        // context.
        if (context == EmptyCoroutineContext) {
            flow.collect(ChannelCollector(it, 0))
        } else {
            val action = ContextCollectAction(flow, it, null)
            CoroutineBuilders.withContext(context, action)
        }
    }
}

/*
 * Emits a store's start state and then its updates. The start state is read under the store's
 * context, and its type decides whether the value is emitted, an exception is thrown, or the call
 * returns. The store's states are chained into later updates only after an emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.withContext

class StoreCollectCoroutine(
    private val store: qs
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val startState: bw0 = withContext(store.c.f(), js(store, null))
        when (startState) {
            is br -> collector.emit(startState.b)
            is nD0 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is pj0 -> throw startState.b
            is wD -> return
        }
        // Keeps following the store's state after the first value
        val states = store.h.b
        val started = aE(0, Qr(store, null), states)
        val limited = aE(2, started, Rr(2, null))
        val filtered = aE(1, limited, Sr(startState, null))
        val values = Vr(filtered, 0)
        val updates = YD(values, Tr(store, null))
        // This call suspends until the chained updates flow completes.
        collector.emitAll(updates)
    }
}

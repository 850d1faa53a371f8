/*
 * Collects one flow of an array and sends each value to a shared channel, tagged with that flow's
 * index. A shared countdown closes the channel after every flow has stopped.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> CoroutineScope.collect(
    flows: Array<out Flow<T>>,
    index: Int,
    remaining: AtomicInteger,
    resultChannel: SendChannel<IndexedValue<T>>,
) {
    try {
        flows[index].collect(
            FlowCollector<T> {
                resultChannel.send(IndexedValue(index, it))
            },
        )
    } finally {
        // Because this runs in finally, it counts down even on failure or cancellation. The last
        // collector to stop closes the channel.
        if (remaining.decrementAndGet() == 0) {
            resultChannel.close()
        }
    }
}

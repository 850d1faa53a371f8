package unnamed

import kotlinx.coroutines.ensureActive

private class ChannelConsumer(
    private val upstream: TaskQueueManager
) {
    suspend fun consume() {
        // A counter that starts at zero would go negative and never end the loop.
        check(upstream.counter.value.get() > 0) { "Check failed." }
        // Hand each received element to the handler until the counter drops to zero
        do {
            upstream.scope.ensureActive()
            val value = upstream.channel.receive()
            upstream.handler(value)
        } while (upstream.counter.value.decrementAndGet() != 0)
    }
}

/*
 * Queues a transform as a message for the store's write actor, then suspends until that message is
 * answered through a fresh buffer. The message carries the transform, the buffer, the cache's
 * current state and the caller's context. A consumer coroutine is launched in the actor's scope
 * only when the pending-message counter moves up from zero.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

public suspend fun TaskScope.ChannelCollectCoroutine(store: StoreCore, transform: suspend (Any?) -> Any?): Any? {
    val receiver = WaterWidgetHelper.createBuffer()
    val currentState = store.cache.currentState()
    val scopeValue = ScopeValue(transform, receiver, currentState, context())
    val actor = store.writeActor
    // A closed queue throws its cause, or a channel-closed exception if it has none; any other
    // failed send throws IllegalStateException.
    val result = (actor.messageQueue as MessageChannel).trySendMessage(scopeValue)
    if (result is ClosedResult) {
        throw result.cause ?: ChannelClosedException("Channel was closed normally")
    }
    if (result is FailedResult) {
        throw IllegalStateException("Check failed.")
    }
    // Start the consumer only when the queue was idle
    if (((actor.remainingMessages as AtomicCounter).value as AtomicInteger).getAndIncrement() == 0) {
        PlatformUtils.async(actor.scope as TaskScope, null, ChannelConsumer(actor, null), 3)
    }
    // Suspends until the buffer created at the top receives a result.
    return receiver.awaitResult()
}

/*
 * Forwards each emitted value to the channel, wrapped in a ChannelElement together with the
 * capacity.
 */
package unnamed

@PublishedApi
internal class SendingFlowCollector<T>(
    private val channel: ChannelSender<T>,
    private val capacity: Int
) : CoroutineScopeValue<T> {

    override suspend fun emit(value: T) {
        channel.send(ChannelElement(capacity, value))
        S8.L()
    }
}

/*
 * A flow builder whose c rebuilds it around the same block with new context, capacity and overflow
 * settings, and whose b adds a check after the superclass body runs.
 */
package unnamed

class CallbackFlowImpl<T>(
    private val block: suspend sg0<T>.() -> Unit,
    context: qp,
    capacity: Int,
    onBufferOverflow: ud
) : sj<T>(block, context, capacity, onBufferOverflow) {

    override fun c(
        context: qp,
        capacity: Int,
        onBufferOverflow: ud
    ) = CallbackFlowImpl(block, context, capacity, onBufferOverflow)

    override suspend fun b(scope: sg0<T>) {
        super.b(scope)
        // If d.u() on the scope (cast to rg0) is false, check throws IllegalStateException with
        // the awaitClose message.
        check((scope as rg0).d.u()) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }
}

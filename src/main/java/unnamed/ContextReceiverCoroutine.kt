/*
 * Runs a suspend block on its receiver as a state machine: the first resume starts the block with
 * this object as its continuation, and a later resume hands back the block's outcome.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ContextReceiverCoroutine(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: suspend Any?.() -> Any?,
    private val receiver: Continuation<Any?>
) : Zo(completion, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // Starts the block on its receiver and lets it complete into this continuation
                @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // This label is reached only if the block suspended, and its value or thrown
                // failure arrives here.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}

/*
 * Runs a suspend block on its receiver as a state machine: label 0 starts the block with this
 * object as its continuation, label 1 returns the block's outcome, and any later resume throws.
 */
package unnamed

import kotlin.coroutines.Continuation

class ReceiverBlockCoroutine(
    completion: Continuation<Any?>,
    private val receiver: Continuation<Any?>,
    private val block: suspend Any?.() -> Any?
) : Kn0(completion) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                // A failure delivered on the first resume stops the block from ever starting.
                result.getOrThrow()
                // Starts the block on its receiver and lets it complete into this continuation
                @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}

/*
 * Runs a one-resume suspend lambda as a state machine: invoke builds a fresh step bound to the
 * given continuation and starts it with Unit.
 */
package unnamed

import kotlin.coroutines.Continuation

class SuspendStep(arity: Int, completion: Continuation<*>?) : BaseSuspendLambda(arity, completion),
    (Any?) -> Any? {

    /**
     * 0 before the first run and 1 after it; any other value makes invokeSuspend throw
     * IllegalStateException.
     */
    @JvmField
    var state: Int = 0

    override fun create(completion: Continuation<*>?): Continuation<*> {
        return SuspendStep(1, completion)
    }

    override fun invoke(p1: Any?): Any? {
        // The argument must be a Continuation or null, or the cast throws.
        val step = create(p1 as Continuation<*>?) as SuspendStep
        step.invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(obj: Any?): Any? {
        when (state) {
            0 -> {
                ResultSupport.throwOnFailure(obj)
                state = 1
                throw NullPointerException()
            }
            1 -> {
                ResultSupport.throwOnFailure(obj)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}

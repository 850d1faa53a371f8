/*
 * Runs a two-argument suspend lambda that gets a scope value and calls `lambda.collect` with
 * itself as the continuation. `label` drives the state machine: state 0 starts the collect and
 * state 1 finishes after a suspended collect resumes. `create` builds a fresh instance holding the
 * scope, and `invoke` creates one and runs it from state 0.
 */
package unnamed

class FlowCollectSuspendLambda(
    @JvmField val lambda: FlowSource,
    completion: ResumeHandle?,
) :
    SuspendLambdaBase(2, completion),
    BinaryFunction {
    @JvmField
    var label: Int = 0

    @JvmField
    var scope: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        val suspendReturn = SuspendMarker.COROUTINE_SUSPENDED
        // Any label other than 0 or 1 means the instance was resumed without being started through
        // invoke.
        when (this.label) {
            0 -> {
                ResultFactory.throwIfFailure(result)
                val value = this.scope as CoroutineScopeValue
                // The label is moved to 1 before collect runs, so a resume after suspension goes
                // to the state 1 branch.
                this.label = 1
                if (this.lambda.collect(value, this) === suspendReturn) {
                    return suspendReturn
                }
            }

            // On resume, a failed result is rethrown and a successful one finishes with Unit.
            1 -> ResultFactory.throwIfFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Each call yields a new instance with label 0, so one lambda object can be invoked more than
     * once without sharing state.
     */
    override fun create(value: Any?, completion: ResumeHandle?): ResumeHandle {
        val path = FlowCollectSuspendLambda(this.lambda, completion)
        path.scope = value
        return path
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        (create(p1 as CoroutineScopeValue, p2 as ResumeHandle) as FlowCollectSuspendLambda)
            .invokeSuspend(
                Unit,
            )
}

/*
 * Base for a scheduled task that, when run, resumes a continuation with a stored state. run()
 * treats the delegate as a DispatchedContinuation and installs its thread context. It then reads
 * the state through takeState and resumes with a cancellation, a failure, or the success value,
 * each decoded by getFailure and getSuccessfulResult. Subclasses supply the delegate and the
 * state, and resumeMode decides whether an inactive job turns the resume into a cancellation. Any
 * throwable that escapes goes to the context's exception handler, wrapped in FatalException unless
 * it is a DispatchFailure.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class DispatchedTaskBase<T>(@JvmField public var resumeMode: Int) :
    ScheduledTask(0L, false) {

    abstract fun getDelegate(): Continuation<T>

    open fun onCancellation(cause: CancellationException) { }

    abstract fun takeState(): Any?

    open fun getFailure(value : Any?) : Throwable? {
        // A state that is not CompletedExceptionally counts as success and gives a null failure.
        val fail = value as? CompletedExceptionally
        return fail?.cause
    }

    open fun getSuccessfulResult(value : Any?): T {
        return value as T
    }

    fun handleFatalException(e: Throwable) {
        val dp = FatalException(
            "Fatal exception in coroutines machinery for ${this}. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", e)
        AppUtils.handleCoroutineException(getDelegate().context, dp)
    }

    override fun run() {
        try {
            val delegate: Continuation<T> = getDelegate()
            val delegate2 : DispatchedContinuation<T>
            // If the delegate is not a DispatchedContinuation, this cast throws, and the outer
            // catch reports it as fatal.
            delegate2 = delegate as DispatchedContinuation<T>
            val continuation = delegate2.continuation
            val state = delegate2.state
            val context = continuation.context
            val oldValue = ThreadContextUtils.updateThreadContext(context, state)

            var undispatchedCompletion : UndispatchedCoroutine<*>? = null

            // A completion is looked up only when the thread context was actually changed.
            if (oldValue !== ThreadContextUtils.noThreadElements) {
                 undispatchedCompletion = UndispatchedSupport.start(continuation, context, oldValue)
            }

            try {
                val continuationContext = continuation.context
                // Check for failure & get result
                val result = takeState()
                val exception = getFailure(result)
                // Resume modes 1 and 2 observe the job's cancellation
                val job: JobHandle? =
                    if (exception == null && (resumeMode == 1 || resumeMode == 2)) continuationContext.get(JobKey) else null

                // Cancellation wins over a successful state: an inactive job first gets
                // onCancellation and then resumes the continuation with the job's cancellation
                // exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resume(getSuccessfulResult(result))
                }
            }
            finally {
                // The finally restores the previous thread context even if resuming throws. The
                // restore is skipped only when a completion exists that has not updated.
                if (undispatchedCompletion == null || undispatchedCompletion.hasUpdated()) {
                    ThreadContextUtils.restoreThreadContext(context, oldValue)
                }
            }

        } catch (e: DispatchFailure) {
            AppUtils.handleCoroutineException(getDelegate().context, e.error)
        } catch (e: Throwable) {
            handleFatalException(e)
        }
    }

}

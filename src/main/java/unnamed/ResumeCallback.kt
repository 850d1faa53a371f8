/*
 * Hands a result back to a suspended coroutine at most once. Several callbacks can share one
 * AtomicBoolean, and only the first to flip it may resume.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes a waiting fetch with its result, once; kind 2: the activity samples. */
class ResumeCallback(
    private val kind: Int,
    private val consumed: AtomicBoolean,
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The flag is set before isActive is checked, so a call arriving after cancellation still
        // uses up the single turn.
        if (consumed.compareAndSet(false, true) && continuation.isActive) {
            continuation.resume(result)
        }
    }
}

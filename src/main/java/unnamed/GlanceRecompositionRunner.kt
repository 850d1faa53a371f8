/*
 * Sets RecompositionContent as the composition's content, then calls recomposer.m(); cancellation
 * ends quietly, while other errors are logged and either rethrown or reported to the receiver and
 * continuation.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.util.concurrent.CancellationException

internal suspend fun runGlanceRecomposition(
    composition: on,
    receiver: h8,
    context: Context,
    recomposer: Lj0,
    continuation: QA0
) {
    try {
        composition.w(
            Om(-1784282257, { RecompositionContent(context, receiver) }, true)
        )
        recomposer.m()
    } catch (e: CancellationException) {
        // Cancellation counts as a normal stop, so nothing is logged or reported.
        return
    } catch (throwable: Throwable) {
        Log.e("GlanceAppWidget", "Error in Glance App Widget", throwable)
        // When receiver.i is false the error goes to the caller; otherwise it is handled here and
        // not rethrown.
        if (!receiver.i) {
            throw throwable
        }
        receiver.d.onCompositionError(
            context,
            receiver.e,
            receiver.e.a,
            throwable
        )
        val multiWriteException = vq.a(
            "Error in recomposition coroutine",
            throwable
        )
        LM0.k(continuation, multiWriteException)
    }
}

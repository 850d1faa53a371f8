/*
 * Logs the composition error; if the session flag i is false it rethrows it, otherwise it reports
 * it to the session's widget and passes the scope a CancellationException wrapping it.
 */
package unnamed

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CancellationException

class CompositionErrorHandler(
    private val session: h8,
    private val context: Context,
    private val error: Throwable,
    private val scope: QA0
) {
    suspend fun handle() {
        Log.e("GlanceAppWidget", "Error in Glance App Widget", error)
        if (!session.i) {
            throw error
        }
        val widget = session.d
        val glanceId = session.e
        widget.onCompositionError(context, glanceId, glanceId.a, error)
        LM0.k(scope, CancellationException("Error in composition effect coroutine", error))
    }
}

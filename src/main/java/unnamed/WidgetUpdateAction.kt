/*
 * Runs a store-sync coroutine for one widget session through CoroutineHelper, then cancels the
 * given scope once that call returns.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

 class WidgetUpdateAction(
    private val session: AppWidgetSession,
    private val context: Context,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        val vr = StoreSyncCoroutine(context, session, null);
        CoroutineHelper.runScoped(ScopedRunnerContinuation(vr, null));
        CoroutineHelper.cancelScope(scope, null);
    }
}

/*
 * Runs one streak-sync step for a given SyncTrigger inside a coroutine scope passed in from
 * outside. On app activation it rechecks the active session when time has advanced or the enabled
 * flag is off. The first time a check succeeds, it turns the flag on and schedules an update, and
 * it records the check time in every case. FirstEnter cancels the scope, and other triggers do
 * nothing.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

class StreakSyncJob(
    private val checker: ActiveSession,
    private val now: CurrentTime,
    private val lastCheck: LastCheckTime,
    private val enabledFlow: MutableStateFlow<Boolean>,
    private val context: Context,
    private val requestFactory: RequestTemplate,
    private val scheduler: UpdateScheduler,
    private val delayMs: UpdateInterval,
    private val scope: CoroutineScope
) {
    suspend fun run(trigger: SyncTrigger) {
        when (trigger) {
            SyncTrigger.FirstEnter -> {
                // Cancelling the scope cancels every coroutine launched in it.
                scope.cancel(null)
            }
            SyncTrigger.AppActive -> {
                // Skip the check only when no time has passed and the flag is already on
                if (now.value > lastCheck.value || !enabledFlow.value) {
                    // Each check gets its own copy of the template request.
                    val request = requestFactory.copy()
                    val success = checker.check(context, request)
                    // Emitting and scheduling happen only on the false-to-true change. With the
                    // flag already on, a passing check updates nothing but the timestamp.
                    if (!enabledFlow.value && success) {
                        enabledFlow.emit(true)
                        scheduler.schedule(delayMs.value)
                    }
                    lastCheck.value = now.value
                } else {
                    lastCheck.value = now.value
                }
            }
            else -> Unit
        }
    }
}

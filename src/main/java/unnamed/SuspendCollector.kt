package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the filter holder, bound to the caller's coroutine context, to the action.
 */
class SuspendCollector(
    private val action: suspend (ScopedFilterHolder) -> Any?,
    private val filterHolder: BaseFilterHolder
) {
    /**
     * Each call wraps the same holder afresh with the given scope's context.
     */
    suspend fun collectFrom(scope: CoroutineScope) {
        action(ScopedFilterHolder(filterHolder, scope.coroutineContext))
    }
}

/*
 * Runs a suspend block on a ScopeWrapper that wraps the scope.
 */
package unnamed

suspend fun <T> ScopedRunnerContinuation(scope: CoroutineScope, block: suspend ScopeWrapper.() -> T): T {
    return ScopeWrapper(scope).block()
}

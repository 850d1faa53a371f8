/*
 * Returns a terminal state as is; otherwise initializes the owner and loads, mapping an
 * initialization failure to FailedState with -1.
 */
package unnamed

class StateCollector(private val owner: PageSource) {
    suspend fun run(): Any? {
        val state = owner.state
        if (state.current() is TerminalState) return state.current()
        try {
            owner.initialize()
        } catch (e: Throwable) {
            return FailedState(e, -1)
        }
        return PageSource.load(owner, false)
    }
}

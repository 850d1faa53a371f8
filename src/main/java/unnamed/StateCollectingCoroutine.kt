/*
 * Waits for the owner's readiness signal, then passes each buffered state to owner.State.
 */
package unnamed

suspend fun collectState(owner: PageSource) {
    owner.readiness.signal.await()

    WaterWidgetHelper.buffered(owner.stateStore().flow, -1).collect {
        owner.State(it)
    }
}

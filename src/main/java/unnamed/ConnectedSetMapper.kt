package unnamed

class ConnectedSetMapper(private val items: List<rM>) {
    suspend operator fun invoke(scope: BoxWatchApi): Map<rM, Boolean> {
        // Throws ClassCastException unless the client is a QL.
        val connectedSet = (scope.client as QL).i().b()
        // An item maps to true only when its key is in the connected set.
        return items.associateWith { item -> connectedSet.contains(S8.K(item)) }
    }
}

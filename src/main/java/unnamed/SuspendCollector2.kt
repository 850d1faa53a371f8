package unnamed

// Hands the received value on to the collector.
suspend fun ScopeCollector.SuspendCollector2(it: ScopeValue) {
    collectValue(it)
}

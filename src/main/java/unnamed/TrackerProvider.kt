package unnamed

/** Holds the analytics tracker (an analytics service; none is wired here, so events go nowhere unless one is set). */
object TrackerProvider {
    @JvmStatic
    var tracker: Tracker? = null
}

fun interface Tracker {
    fun track(event: TrackEvent, callback: () -> Unit)
}

data class TrackEventKey(val name: String, val category: String?, val label: String?)

data class TrackContent(val content: String)

data class TrackEvent(val key: TrackEventKey, val properties: Map<String, Any?>?, val content: TrackContent?, val extra: Any?)

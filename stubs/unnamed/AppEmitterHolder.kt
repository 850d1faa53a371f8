// Stand-in for the analytics service the app reports events to (not part of this app): it keeps the
// emitter a test installs and sends nothing anywhere.
package unnamed

class StatisticsAction(val name: String, val category: String?, val label: String?)

class StatisticsSource(val name: String)

class StatisticsEvent(
    val action: StatisticsAction,
    val properties: Map<String, Any?>?,
    val source: StatisticsSource?,
    val timestamp: Long?,
)

fun interface AppEmitter {
    fun reportEvent(event: StatisticsEvent, callback: (Result<Unit>) -> Unit)
}

object AppEmitterHolder {
    @JvmStatic
    var emitter: AppEmitter? = null
}

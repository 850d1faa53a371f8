package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * With the Nothing return type, run can only end by throwing.
 */
class EventDispatchJob(private val handler: EventHandler, private val event: Event) {
  // The handler never returns normally.
  suspend fun run(scope: CoroutineScope): Nothing = handler.handle(scope, event)
}

/*
 * Fetches activity info for one user at the instant given by index in epoch milliseconds, converts
 * it with toSleepSessions and passes the success to manager; any failure is wrapped and sent
 * through manager.reply instead.
 */
package unnamed

import java.util.GregorianCalendar
import java.util.concurrent.CopyOnWriteArrayList

class CalendarQueryReply(
    private val plugin: WearableApiPlugin,
    private val userCode: String,
    private val index: Long,
    private val manager: IndexedReplyCallback
) {
  suspend fun execute() {
    runCatching {
        val wearableManager = plugin.getManager()
        val calendar = GregorianCalendar().apply { timeInMillis = index }
        val sleepData = wearableManager.requestActivityInfo(userCode, calendar)

        // The lock covers only the copy, conversion and reply; finally releases it even if manager
        // throws, and that exception still reaches onFailure.
        plugin.eventHandler.lock(null)
        try {
            val sessions = CopyOnWriteArrayList(sleepData)
            val itemOptions = toSleepSessions(sessions)
            manager(Result.success(itemOptions))
        } finally {
            plugin.eventHandler.unlock(null)
        }
    }.onFailure { exception ->
        manager.reply.reply(ListFactory.wrapError(exception))
    }
}
}

package unnamed

import java.util.GregorianCalendar
import java.util.concurrent.CopyOnWriteArrayList

suspend fun WearableApiPlugin.calendarQueryReply(
    userCode: String,
    index: Long,
    manager: IndexedReplyCallback
) {
    // Any exception in this block is sent back as error args, not rethrown.
    runCatching {
        val wearableManager = getManager()
        val calendar = GregorianCalendar().apply { timeInMillis = index }
        val sleepData = wearableManager.requestActivityInfo(userCode, calendar)

        eventHandler.c()
        try {
            val sessions = CopyOnWriteArrayList(sleepData)
            val itemOptions = toSleepSessions(sessions)
            manager(Result.success(itemOptions))
        } finally {
            // Runs even when conversion or the callback throws.
            eventHandler.e(null)
        }
    }.onFailure { exception ->
        manager.replyHandle.reply(errorArgs(exception))
    }
}

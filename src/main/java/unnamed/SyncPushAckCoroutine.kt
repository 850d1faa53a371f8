/*
 * Sends a sync push acknowledgement carrying payload, then answers the reply callback with a
 * wrapped null, or with the wrapped exception if sending throws an Exception.
 */
package unnamed

import android.util.Log

class SyncPushAckCoroutine(
    private val payload: String,
    private val replyHolder: IndexedReplyCallback
) {
    suspend fun run() {
        val reply = replyHolder.reply
        try {
            OppoWearManager.sendSyncPushAck(payload)
            reply.reply(ListFactory.wrap(null))
        } catch (e: Exception) {
            Log.e("OppoWatchPlugin", "sendSyncPushAck error", e)
            reply.reply(ListFactory.wrapError(e))
        }
    }
}

/*
 * Routes messages from a Flutter BasicMessageChannel to wearable operations picked by the
 * handler's type. Four of the types unpack their arguments, wrap the reply in an
 * IndexedReplyCallback and launch a job on the plugin's coroutine scope, so onMessage returns
 * before the reply is sent. Any other type disconnects at once and replies in the same call.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.launch

class BelvinorWearableMessageHandler(
    private val plugin: WearableApiPlugin,
    private val type: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>,
    ) {
        when (type) {
            0 -> {
                message as List<Any?>
                val timestamp = message[0] as String
                val value = message[1] as String
                val handler = IndexedReplyCallback(reply, 18)
                val job = ConnectDeviceTask(timestamp, value, plugin, handler)
                plugin.coroutineScope.launch { job.execute() }
            }
            1 -> {
                message as List<Any?>
                val id = message[0] as String
                // The start time may arrive as either Int or Long, so both are accepted and
                // widened to Long.
                val startTime = when (val value = message[1]) {
                    is Int -> value.toLong()
                    else -> value as Long
                }
                val handler = IndexedReplyCallback(reply, 16)
                val job = CalendarQueryReply(plugin, id, startTime, handler)
                plugin.coroutineScope.launch { job.execute() }
            }
            2 -> {
                val handler = IndexedReplyCallback(reply, 17)
                val job = DistinctDeviceListJob(plugin, handler)
                plugin.coroutineScope.launch { job.execute() }
            }
            3 -> {
                message as List<Any?>
                val id = message[0] as String
                val handler = IndexedReplyCallback(reply, 15)
                val job = ConnectDeviceAction(id, plugin, handler)
                plugin.coroutineScope.launch { job.execute() }
            }
            else -> {
                message as List<Any?>
                val id = message[0] as String
                // The inner catch swallows any error from disconnect, so the reply is normally a
                // one-element list holding null. getOrElse only sees failures outside that try,
                // such as a bad cast of the message, and turns them into an error reply.
                val result = runCatching {
                    try {
                        plugin.getManager().disconnect(id)
                    } catch (_: Throwable) {
                    }
                    listOf<Any?>(null)
                }.getOrElse(ListFactory::wrapError)
                reply.reply(result)
            }
        }
    }
}

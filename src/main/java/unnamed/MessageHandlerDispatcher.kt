/*
 * Answers Flutter basic-channel messages for Health Connect queries. Which query runs is set by
 * the caseIndex fixed at construction. Each message is a list whose first two entries are the
 * start and end bounds. The reply is wrapped in an IndexedReplyCallback, and the callback and the
 * work are handed to api.execute.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class HealthConnectQueryHandler(val api: HealthConnectApi, val caseIndex: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<Any?>
        // Flutter's standard codec decodes small integers as Int and large ones as Long, so both
        // are widened to Long; any other type makes the cast throw.
        val start = args[0].let { if (it is Int) it.toLong() else it as Long }
        val end = args[1].let { if (it is Int) it.toLong() else it as Long }
        when (caseIndex) {
            0 -> {
                val callback = IndexedReplyCallback(reply, 29)
                api.execute(callback) { readPagedRecords(start, end) }
            }

            1 -> {
                val callback = IndexedReplyCallback(reply, 8)
                val msg = TimeRangeReader(start, end)
                api.execute(callback, msg)
            }

            2 -> {
                // Only this case reads a third entry, a nullable list of strings; a two-entry
                // message throws IndexOutOfBoundsException here.
                val value = args[2] as List<String>?
                val callback = IndexedReplyCallback(reply, 4)
                api.execute(callback) { ReadSleepSessionsContinuation(value, start, end, this) }
            }

            3 -> {
                val callback = IndexedReplyCallback(reply, 3)
                api.execute(callback) { HealthConnectRecordReader3(client).get(start, end) }
            }

            else -> {
                val callback = IndexedReplyCallback(reply, 19)
                api.execute(callback) { HydrationReader(start, end).read(this) }
            }
        }
    }
}

/*
 * Suspending callback that loads no-wearable samples for the request's time range on the IO
 * dispatcher. It converts each sample into a SleepRecord of value, start and end, and sends
 * exactly one reply through the holder.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SampleFetchContinuation(
    private val context: Context,
    private val request: NoWearableQuantityRequest,
    private val messageHolder: IndexedReplyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val start = request.startTime
        val end = request.endTime
        val fetched = runCatching { withContext(Dispatchers.IO, NoWearableSampleQuery(context, start, end)) }
        val converted = fetched.mapCatching { list ->
            list.map { item: UmeMessageData ->
                SleepRecord(item.value, item.dateStart, item.dateEnd)
            }
        }
        val reply = messageHolder.reply
        val error = converted.exceptionOrNull()
        // Failures from both the query and the conversion arrive here and are sent as a wrapped
        // error instead of a result.
        if (error != null) {
            reply.reply(wrapError(error))
        } else {
            reply.reply(wrapResult(converted.getOrThrow()))
        }
    }
}

/*
 * Turns a finished job's Result into the Flutter reply, using the list shapes that ListFactory
 * builds.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/**
 * The callback a host-API job completes: a success is replied as wrapResult, a failure as
 * wrapError. kind names the channel it answers.
 */
class IndexedReplyCallback(
    val reply: BasicMessageChannel.Reply<Any?>,
    val kind: Int,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        // A failure is checked first, and a success whose value is null still replies [null], not
        // an error.
        val error = result.exceptionOrNull()
        reply.reply(if (error != null) ListFactory.wrapError(error) else ListFactory.wrapResult(result.getOrNull()))
    }
}

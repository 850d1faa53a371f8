/*
 * Handles one message channel whose behaviour is fixed by kind. Kinds 0 to 4 take the first
 * element of the incoming list, run a notification action with the application context and reply
 * with a success or error envelope. Any other kind replies with a list loaded from the context.
 * When the plugin has no binding, the context-based actions are skipped and a success reply is
 * still sent.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class NotificationChannelHandler(
    private val plugin: AppContextPlugin,
    private val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Any Throwable from block becomes an error envelope; on success the reply always carries
     * null, whatever the block did.
     */
    private fun catchingResult(block: () -> Unit): List<Any?> {
        return try {
            block()
            ListFactory.wrapResult(null)
        } catch (e: Throwable) {
            ListFactory.wrapError(e)
        }
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                // The casts run outside catchingResult, so a message of the wrong shape throws out
                // of onMessage instead of getting an error reply.
                val data = (message as List<*>)[0] as NotificationData
                reply.reply(catchingResult {
                    plugin.pluginBinding?.applicationContext?.let {
                        WidgetRefresher2.postNotification(it, data)
                    }
                })
            }
            1 -> {
                val data = (message as List<*>)[0] as NotificationData
                reply.reply(catchingResult {
                    plugin.runWithApplicationContext(
                        NotificationScheduler(data, 0)
                    )
                })
            }
            2 -> {
                val id = (message as List<*>)[0] as String
                reply.reply(catchingResult {
                    plugin.pluginBinding?.applicationContext?.let {
                        WidgetRefresher2.cancelNotification(it, id)
                    }
                })
            }
            3 -> reply.reply(catchingResult {
                plugin.pluginBinding?.applicationContext?.let {
                    PlatformUtils.startNotificationServiceThrottled(it)
                }
            })
            4 -> {
                // Nullable, so a null first element is passed on as-is.
                val value = (message as List<*>)[0] as String?
                reply.reply(catchingResult {
                    plugin.runWithApplicationContext(
                        NotificationCallback(value, 1)
                    )
                })
            }
            else -> IndexedReplyCallback(reply, 22).reply.let { callbackReply ->
                try {
                    // The loaded value is cast to a nullable list; with no application context the
                    // reply is an empty list.
                    val loader = ContextFunction(10)
                    val loaded = plugin.pluginBinding?.applicationContext
                        ?.let { loader.invoke(it) } as List<Any?>?
                    val result = Result.success(loaded ?: emptyList())
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        callbackReply.reply(ListFactory.wrapError(error))
                    } else {
                        callbackReply.reply(ListFactory.wrapResult(result.getOrNull()))
                    }
                } catch (e: Exception) {
                    // Only Exception is caught here, whereas catchingResult catches every
                    // Throwable.
                    val failure = Result.failure<List<Any?>>(e).exceptionOrNull()
                    if (failure != null) {
                        callbackReply.reply(ListFactory.wrapError(failure))
                    } else {
                        callbackReply.reply(ListFactory.wrapResult(null))
                    }
                }
            }
        }
    }
}

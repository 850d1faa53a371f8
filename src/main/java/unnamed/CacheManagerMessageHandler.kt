/*
 * Routes each cache channel by kind. Most jobs go to one shared single-thread executor as
 * DispatchRunnable work, while the WebView clear is posted to the main looper. Each job sends its
 * own reply, so onMessage returns at once.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.Executors

/**
 * Serves the cache channels: 0 size of the native cache, 1 clear the native cache, 2 clear the
 * WebView cache, 3 clear the image cache, 4 clear temporary files. Disk work runs off the main thread.
 */
class CacheManagerMessageHandler(
    private val plugin: CacheManagerPlugin,
    private val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            // Every kind except 2 runs on the executor; kinds that are not listed, negatives
            // included, take the else branch.
            0 -> executor.execute(DispatchRunnable(17, plugin, reply))
            1 -> executor.execute(DispatchRunnable(15, plugin, reply))
            2 -> {
                val context = plugin.getContext()
                if (context == null) {
                    reply.reply(ListFactory.wrapError(Exception("Context is null")))
                } else {
                    // The clear runs on the main looper, and the reply is sent only after it
                    // returns, always as a success that freed 0 bytes.
                    Handler(Looper.getMainLooper()).post {
                        ContextRunnable(context, 5).run()
                        reply.reply(ListFactory.wrapResult(CacheClearResult(0L, null, true)))
                    }
                }
            }
            3 -> executor.execute(DispatchRunnable(14, plugin, reply))
            else -> executor.execute(DispatchRunnable(16, plugin, reply))
        }
    }

    private companion object {
        /**
         * One thread serves every handler of this class, so jobs never overlap and run in the
         * order they arrive.
         */
        val executor = Executors.newSingleThreadExecutor()
    }
}

/*
 * Asks the OPPO watch to open the app for its main action. Sends the boolean outcome back over the
 * Flutter message channel from the holder, or false if the wake call throws.
 */
package unnamed

import android.util.Log
import unnamed.ListFactory.wrapError
import unnamed.ListFactory.wrapResult
import io.flutter.plugin.common.BasicMessageChannel

class WatchAwakeHandler(private val holder: IndexedReplyCallback) {
    suspend fun awake() {
        // Each path below sends exactly one reply on this channel.
        val reply: BasicMessageChannel.Reply<Any?> = holder.reply
        try {
            val success =
                OppoWearManager.wakeUpWatchApp("com.weltatix.otterlife.wearable.action.Main")
            val error = Result.success(success).exceptionOrNull()
            if (error != null) {
                reply.reply(wrapError(error))
            } else {
                reply.reply(wrapResult(success))
            }
        } catch (e: Exception) {
            // A thrown exception is logged and then reported to the caller as a plain false
            // result.
            Log.e("OppoWatchPlugin", "tryAwakeWatchApp error", e)
            val fallback = false
            val error = Result.success(fallback).exceptionOrNull()
            if (error != null) {
                reply.reply(wrapError(error))
            } else {
                reply.reply(wrapResult(fallback))
            }
        }
    }
}

/*
 * Sends each Flutter BasicMessageChannel message to one of three coroutines, chosen by kind. Each
 * coroutine gets an IndexedReplyCallback that wraps the channel reply with its own number.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class ChannelMessageHandler3(val owner: OppoWatchPlugin, val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
	override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
		when (kind) {
			0 -> {
				val continuation = IndexedReplyCallback(reply, 24)
				val coroutine = ConnectedDeviceNamesHandler(continuation)
				owner.scope.launch(start = CoroutineStart.UNDISPATCHED) { coroutine.run() }
			}
			1 -> {
				// Kind 1 needs a list whose first element is a String key; any other shape throws
				// here, before a coroutine starts.
				val key = (message as List<Any?>)[0] as String
				val continuation = IndexedReplyCallback(reply, 25)
				val coroutine = SyncPushAckCoroutine(key, continuation)
				owner.scope.launch(start = CoroutineStart.UNDISPATCHED) { coroutine.run() }
			}
			else -> {
				val continuation = IndexedReplyCallback(reply, 27)
				val coroutine = WatchAwakeHandler(continuation)
				owner.scope.launch(start = CoroutineStart.UNDISPATCHED) { coroutine.awake() }
			}
		}
	}
}

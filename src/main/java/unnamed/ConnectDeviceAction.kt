package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.connectDeviceAction(
  identifier: String,
  pulgin: WearableApiPlugin,
  result: IndexedReplyCallback,
) {
  val callback = result.reply
  try {
    Log.d("DemoWearableApiImplementation", """connectWithConnectedDevice: $identifier""")
    // A failed reconnect is replied to as Unknown, not as an error.
    val state = pulgin.manager.reconnect(identifier).getOrElse { ConnectionState.Unknown }
    val mapped = Result.success(pulgin.mapConnectionState(state))
    val mapped_ = mapped.exceptionOrNull()
    if (mapped_ != null) callback.reply(mapped_.errorArgs())
    else callback.reply(listOf(mapped.getOrThrow().raw))
  } catch (e: Throwable) {
    callback.reply(e.errorArgs())
  }
}

/*
 * Reconnects a wearable device by identifier and sends the mapped connection state, or a wrapped
 * error, back through the reply callback.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class ConnectDeviceAction(
  private val identifier: String,
  private val pulgin: WearableApiPlugin,
  private val result: IndexedReplyCallback,
) {
 suspend fun execute() {
  val callback = result.reply
  try {
    Log.d("DemoWearableApiImplementation", """connectWithConnectedDevice: $identifier""")
    // A failed reconnect is not reported as an error; it falls back to the Unknown state.
    val state = pulgin.manager.reconnect(identifier).getOrElse { BleConnectionState.Unknown }
    val mapped = Result.success(WearableApiPlugin.mapConnectionState(pulgin, state))
    val mapped_ = mapped.exceptionOrNull()
    if (mapped_ != null) callback.reply(ListFactory.wrapError(mapped_))
    else callback.reply(listOf(mapped.getOrThrow().raw))
  } catch (e: Throwable) {
    callback.reply(ListFactory.wrapError(e))
  }
}
}

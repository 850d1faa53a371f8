/*
 * Connects to a wearable device through the plugin's manager, then replies once through the
 * callback with the raw value of the mapped connection state. Any exception thrown during the
 * attempt is sent back as a wrapped error.
 */
package unnamed

import android.util.Log

internal class ConnectDeviceTask(
    private val transportId: String,
    private val nodeId: String,
    private val plugin: WearableApiPlugin,
    private val result: IndexedReplyCallback) {
  suspend fun execute() = with(plugin) {
    runCatching {
        Log.d("BelvinorWearableApiImplementation", "connectDevice: $transportId")
        val connection = getManager().connect(transportId, nodeId)
        // A failed connect result is not reported as an error here: it is mapped as
        // BleConnectionState.Unknown.
        val res = Result.success(WearableApiPlugin.mapConnectionState(this, connection.getOrElse { BleConnectionState.Unknown }))
        val error = res.exceptionOrNull()
        if (error != null) {
            result.reply.reply(ListFactory.wrapError(error))
        } else {
            result.reply.reply(ListFactory.wrapResult(res.getOrNull()!!.raw))
        }
    }.onFailure { e ->
        result.reply.reply(ListFactory.wrapError(e))
    }
}
}

/*
 * Answers a reply callback with the names of bound devices that are currently connected. It keeps
 * a bound device only when its unique id matches the node id of a device reported as connected.
 */
package unnamed

import android.util.Log
import unnamed.ListFactory.wrapError
import unnamed.ListFactory.wrapResult

class ConnectedDeviceNamesHandler(private val callback: IndexedReplyCallback) {
    suspend fun run() {
        val reply = callback.reply
        try {
            // Building a set makes each membership test below a hash lookup, and duplicate node
            // ids collapse into one.
            val connectedNodeIds = OppoWearManager.getDevices().map { it.nodeId }.toSet()
            val binds = OppoWearManager.fetchBoundDevices()
            val names = binds.filter {
                it.deviceUniqueId in connectedNodeIds
            }.map { it.deviceName }
            val error = Result.success(names).exceptionOrNull()
            if (error != null) {
                reply.reply(wrapError(error))
            } else {
                reply.reply(wrapResult(names))
            }
        } catch (e: Exception) {
            // A failure while listing devices is logged and answered with an empty name list, so
            // the callback still gets a reply.
            Log.e("OppoWatchPlugin", "getConnectedDeviceNames error", e)
            val names = emptyList<String>()
            val error = Result.success(names).exceptionOrNull()
            if (error != null) {
                reply.reply(wrapError(error))
            } else {
                reply.reply(wrapResult(names))
            }
        }
    }
}

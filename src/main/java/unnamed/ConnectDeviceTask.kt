package unnamed

import android.util.Log

/**
 * Every outcome, including a thrown exception, is replied once. A failed connect reports
 * ConnectionState.Unknown instead of an error.
 */
internal suspend fun WearableApiPlugin.connectDevice(
    transportId: String,
    nodeId: String,
    result: IndexedReplyCallback) {
    runCatching {
        Log.d("BelvinorWearableApiImplementation", "connectDevice: $transportId, $nodeId")
        val connection = client().connect(transportId, nodeId)
        val res = Result.success(mapConnectionState(connection.getOrElse { ConnectionState.Unknown }))
        val error = res.exceptionOrNull()
        if (error != null) {
            result.reply.reply(wrapError(error))
        } else {
            result.reply.reply(wrapResult(res.getOrNull()!!.value))
        }
    }.onFailure { e ->
        result.reply.reply(wrapError(e))
    }
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed

import android.content.Context
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.p2pclient.FileTask
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import com.oplus.ocs.wearengine.permissionclient.PermissionClient

/** Runs one request on a manager: the action gets (Context, requestId); a failed status fails the task. */
@Suppress("UNCHECKED_CAST")
internal fun <T> BaseServiceClient.request(awaitsResult: Boolean, action: (Context, Int) -> Any?): Task<T> =
    submit(PendingRequest({ c, id -> action(c as Context, (id as Number).toInt()) }, { _, status -> status }, awaitsResult, 0L), null) as Task<T>

/** A task completed at once: with the status as failure unless it is a success. */
@Suppress("UNCHECKED_CAST")
internal fun <T> completed(status: Status): Task<T> =
    CompletableTask2().also { it.setResult(if (status.isSuccess) null else StatusException(status)) } as Task<T>

class WearEngineNodeClient(val context: Context, val nodeManagerClient: NodeManagerProxy2) : NodeClient() {
    override fun getNode(): Task<Node>? =
        nodeManagerClient.request(false) { c, _ -> nodeManagerClient.getNode(c.packageName) }

    override fun addListener(onNodeChangedListener: NodeClient.OnNodeChangedListener): Task<Void>? {
        NodeDispatcher.instance.listeners.addIfAbsent(onNodeChangedListener)
        val status = nodeManagerClient.checkConnection()
        NodeDispatcher.instance.currentNode()?.let { onNodeChangedListener.onPeerConnected(it) }
        return completed(status)
    }

    override fun removeListener(onNodeChangedListener: NodeClient.OnNodeChangedListener): Task<Void>? {
        NodeDispatcher.instance.listeners.remove(onNodeChangedListener)
        return completed(Status.SUCCESS)
    }
}

class WearEngineP2pClient(val context: Context, val p2pManagerClient: P2pManagerClient) : P2pClient() {
    override fun sendMessage(path: String, data: ByteArray, awake: Boolean, targetPackageName: String): Task<Void>? =
        p2pManagerClient.request(true) { c, id -> p2pManagerClient.sendData(c.packageName, id, targetPackageName, data, awake) }

    override fun sendFile(filePath: String, fileInfo: String, targetPackageName: String): Task<String>? =
        p2pManagerClient.request(true) { c, _ -> p2pManagerClient.sendFile(c.packageName, targetPackageName, filePath) }

    override fun cancelFile(taskId: String): Task<Void>? =
        p2pManagerClient.request(false) { c, _ -> p2pManagerClient.cancelSendFile(c.packageName, taskId) }

    override fun receiveFile(taskId: String, filePath: String): Task<FileTask>? = completed(Status(8))

    override fun rejectFile(taskId: String): Task<Void>? = completed(Status(8))

    override fun addMessageListener(onMessageReceivedListener: P2pClient.OnMessageReceivedListener): Task<Void>? {
        MessageDispatch.serialQueueResume.listeners.addIfAbsent(onMessageReceivedListener)
        return completed(p2pManagerClient.checkAvailable())
    }

    override fun removeMessageListener(onMessageReceivedListener: P2pClient.OnMessageReceivedListener): Task<Void>? {
        MessageDispatch.serialQueueResume.listeners.remove(onMessageReceivedListener)
        return completed(Status.SUCCESS)
    }

    override fun addFileTransferListener(listener: P2pClient.OnFileTransferListener): Task<Void>? = completed(Status.SUCCESS)

    override fun removeFileTransferListener(listener: P2pClient.OnFileTransferListener): Task<Void>? = completed(Status.SUCCESS)
}

class WearEnginePermissionClient(val context: Context, val permissionManagerClient: PermissionManagerClient) : PermissionClient() {
    /** Completes with the PermissionResult the service reports for the request. */
    override fun requestPermission(permissionTip: String, permissions: Array<String>): Task<Boolean>? =
        permissionManagerClient.request(true) { c, id -> permissionManagerClient.sendRequest(c.packageName, id, permissions, permissionTip) }

    /** Completes with the service's PermissionResult. */
    override fun checkPermission(permissions: Array<String>): Task<Map<String, Boolean>>? =
        permissionManagerClient.request(false) { c, _ -> permissionManagerClient.checkPermissions(c.packageName, permissions) }
}

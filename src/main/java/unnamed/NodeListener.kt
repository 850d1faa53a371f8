/*
 * Reacts to watch connect and disconnect events by editing two pieces of the communicator's state,
 * its listeners list and its isConnected flag, which both callbacks share.
 */
package unnamed

import android.util.Log
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.nodeclient.NodeClient

/** Keeps the communicator's connection state and its connected watch nodes. */
class NodeListener(private val communicator: OppoDeviceCommunicator) : NodeClient.OnNodeChangedListener {
    override fun onPeerConnected(node: Node?) {
        Log.d("OPPODeviceCommunicator", "手表已连接: ${node?.nodeId}")
        // A node whose nodeId is already listed is not added twice, but isConnected is set to true
        // even when node is null.
        if (node != null && communicator.listeners.none { it.nodeId == node.nodeId }) {
            communicator.listeners.add(node)
        }
        communicator.isConnected = true
    }

    override fun onPeerDisconnected(node: Node?) {
        Log.d("OPPODeviceCommunicator", "手表已断开: ${node?.nodeId}")
        // A null node matches every entry and so empties the list; isConnected then follows
        // whether any node remains.
        communicator.listeners.removeIf { node == null || it.nodeId == node.nodeId }
        communicator.isConnected = communicator.listeners.isNotEmpty()
    }
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import com.oplus.ocs.wearengine.bean.NodeParcelable;
import com.oplus.ocs.wearengine.nodeclient.Node;
import com.oplus.ocs.wearengine.nodeclient.NodeClient;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the app's node listeners that the watch connected (a node with a success status) or went away. */
public final class NodeDispatcher {
    public static final NodeDispatcher instance = new NodeDispatcher();

    public final CopyOnWriteArrayList<NodeClient.OnNodeChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Node current;

    public void dispatch(NodeParcelable parcelable, boolean unused) {
        if (parcelable.getStatus().isSuccess() && parcelable.getNodeId() != null) {
            Node node = new Node(parcelable.getNodeId());
            current = node;
            for (NodeClient.OnNodeChangedListener listener : listeners) listener.onPeerConnected(node);
        } else {
            Node node = current;
            current = null;
            for (NodeClient.OnNodeChangedListener listener : listeners) listener.onPeerDisconnected(node);
        }
    }

    public Node currentNode() {
        return current;
    }
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.NodeParcelable;

/** INodeListener: the service reports the watch node (connected) or its absence. */
public interface NodeChangeListener extends IInterface {
    void onNodeChanged(boolean hasNode, NodeParcelable node);
}

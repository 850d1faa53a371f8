// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.NodeParcelable;
import com.oplus.ocs.wearengine.common.Status;

/** INodeManager. */
public interface NodeManagerInterface extends IInterface {
    Status addListener(String packageName, NodeChangeListener callback);

    NodeParcelable getNode(String packageName);

    Status removeListener(String packageName, NodeChangeListener callback);
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.Binder;
import android.os.IBinder;

import com.oplus.ocs.wearengine.bean.NodeParcelable;

public final class ProxyNodeListener extends Binder implements NodeChangeListener {
    public final NodeManagerProxy2 manager;

    public ProxyNodeListener(NodeManagerProxy2 manager) {
        this.manager = manager;
        attachInterface(this, "com.oplus.ocs.wearengine.aidl.INodeListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onNodeChanged(boolean hasNode, NodeParcelable node) {
        manager.deliverNode(hasNode, node);
    }
}

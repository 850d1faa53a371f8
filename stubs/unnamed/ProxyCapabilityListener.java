// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.Binder;
import android.os.IBinder;

public final class ProxyCapabilityListener extends Binder implements CapabilityListener {
    public final CapabilityManagerProxy2 manager;

    public ProxyCapabilityListener(CapabilityManagerProxy2 manager) {
        this.manager = manager;
        attachInterface(this, "com.oplus.ocs.wearengine.aidl.ICapabilityListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onResult(int requestId, Object result) {
        manager.onResult(requestId, result);
    }
}

/*
 * Abstract Binder base for the wear engine service, with a static asInterface that turns an
 * IBinder into a WearEngineService.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * IWearEngineService 的 Binder 端，asInterface 返回本地实现或远程代理
 *
 */
public abstract class WearEngineServiceStub extends Binder implements WearEngineService {
    public static final int TRANSACTION_ID;

    static {
        TRANSACTION_ID = 0;
    }

    public static WearEngineService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        // A binder in the same process returns its local object for this descriptor, used directly
        // with no parceling; otherwise each call builds a new proxy holding the binder in remote.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.oplus.ocs.wearengine.aidl.IWearEngineService");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof WearEngineService)) {
            WearEngineServiceProxy proxy = new WearEngineServiceProxy();
            proxy.remote = binder;
            return proxy;
        }
        return (WearEngineService) queryLocalInterface;
    }
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.Binder;
import android.os.IBinder;

/** IPermissionListener binder. */
public abstract class PermissionCallbackStub extends Binder implements WearableServiceInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}

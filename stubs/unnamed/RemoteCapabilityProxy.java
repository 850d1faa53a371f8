// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** Proxy over a binder of another process; the stand-in service is in-process, so its local interface is used instead. */
public final class RemoteCapabilityProxy implements IInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

/*
 * Describes a remote interface with three calls, each of which may throw RemoteException. One
 * sends a named request with a code, string arguments and an extra string, one registers a
 * callback under a name, and one checks a set of permissions for a name.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.common.Status;

public interface WearEngineService extends IInterface {
    Status sendRequest(String name, int code, String[] args, String extra) throws RemoteException;

    Status registerCallback(String name, WearableServiceInterface wearableServiceInterface) throws RemoteException;

    PermissionResultParcelable checkPermissions(String name, String[] permissions) throws RemoteException;

}

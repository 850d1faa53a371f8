/*
 * Client side of a Binder interface. Each method writes the interface token and its arguments into
 * a Parcel, then runs a synchronous transaction on remote with a fixed code: 1 registers a
 * callback, 2 checks permissions and 3 sends a request. readException rethrows any error reported
 * by the service. An int flag then says whether a parcelable follows, and 0 yields null. Both
 * parcels are recycled in finally, whether the call returns or throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class PermissionManagerProxy implements WearEngineService {

    /**
     * Must hold the service binder before any call; it is public and set from outside this class.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final PermissionResultParcelable checkPermissions(String name, String[] permissions) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the service checks, or the call is rejected on
            // the receiving side.
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IPermissionManager");
            data.writeString(name);
            // Argument order must match the order in which the service reads them: name first,
            // then the permissions array.
            data.writeStringArray(permissions);
            if (!this.remote.transact(2, data, reply, 0)) {
                int defaultImplId = PermissionManagerStub.defaultImplId;
            }
            reply.readException();
            // A nonzero flag means a PermissionResultParcelable follows in the reply.
            return reply.readInt() != 0 ? PermissionResultParcelable.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final Status sendRequest(String name, int code, String[] permissions, String extra) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IPermissionManager");
            data.writeString(name);
            // Fields go in the order name, code, permissions, extra.
            data.writeInt(code);
            data.writeStringArray(permissions);
            data.writeString(extra);
            if (!this.remote.transact(3, data, reply, 0)) {
                int defaultImplId = PermissionManagerStub.defaultImplId;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final Status registerCallback(String name, WearableServiceInterface callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IPermissionManager");
            data.writeString(name);
            Status status = null;
            // A null callback writes a null binder; a non-null callback must be a
            // PermissionCallbackStub, because of the cast.
            data.writeStrongBinder(callback != null ? (PermissionCallbackStub) callback : null);
            if (!this.remote.transact(1, data, reply, 0)) {
                int defaultImplId = PermissionManagerStub.defaultImplId;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : status;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

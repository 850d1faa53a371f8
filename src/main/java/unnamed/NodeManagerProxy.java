package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.NodeParcelable;
import com.oplus.ocs.wearengine.common.Status;

/**
 * Binder client for the INodeManager interface. Codes 1, 2 and 3 are register, unregister and
 * query. The write order in each call must match the order in which the remote side reads.
 */
public final class NodeManagerProxy implements NodeManagerService {
    public IBinder remote;

    @Override // unnamed.NodeManagerService
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // unnamed.NodeManagerService
    public final Status registerNodeListener(String str, NodeListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.INodeManager");
            data.writeString(str);
            data.writeStrongBinder(listener != null ? (ListenerBinder) listener : null);
            if (!this.remote.transact(1, data, reply, 0)) {
                int i = NodeManagerStub.fallbackCode;
            }
            reply.readException();
            // A leading nonzero int means a Status follows. Zero gives null.
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Both parcels come from the shared pool and are returned in finally, so they are also
            // returned when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override // unnamed.NodeManagerService
    public final NodeParcelable queryNode(String str) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.INodeManager");
            data.writeString(str);
            if (!this.remote.transact(3, data, reply, 0)) {
                int i = NodeManagerStub.fallbackCode;
            }
            reply.readException();
            return reply.readInt() != 0 ? NodeParcelable.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // unnamed.NodeManagerService
    public final Status unregisterNodeListener(String str, NodeListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.INodeManager");
            data.writeString(str);
            data.writeStrongBinder(listener != null ? (ListenerBinder) listener : null);
            if (!this.remote.transact(2, data, reply, 0)) {
                int i = NodeManagerStub.fallbackCode;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

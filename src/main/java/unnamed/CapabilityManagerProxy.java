/*
 * Client-side Binder proxy for the capability manager service: each method packs its arguments
 * into a Parcel under the interface token, sends it through remote with a fixed transaction code
 * and unpacks the reply. Every call keeps the same order: obtain data and reply parcels, write the
 * token and arguments, transact, rethrow any remote exception from the reply, read a presence int,
 * then build the result from its CREATOR or return null. The remote binder must be set before any
 * call, and both parcels are recycled in finally.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.BatteryInfoParcelable;
import com.oplus.ocs.wearengine.bean.DeviceListParcelable;
import com.oplus.ocs.wearengine.bean.DeviceModuleParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class CapabilityManagerProxy implements CapabilityManager {
    /**
     * Binder of the service side, assigned from outside after construction and returned by
     * asBinder; it must be non-null before any method is called.
     */
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends transaction 8 with nodeId written before type, the reverse of the parameter order, so
     * the receiving side must read them in that order.
     */
    @Override
    public final BatteryInfoParcelable getBatteryInfo(int type, String nodeId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            if (!this.remote.transact(8, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            // Throws here if the service reported an exception, before any result bytes are read;
            // without it the exception header would be misread as the presence flag.
            reply.readException();
            // A nonzero int means a parcelable follows; 0 means the service returned null.
            return reply.readInt() != 0 ? BatteryInfoParcelable.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Recycled in finally so the pooled parcels are returned even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Same layout as getBatteryInfo under transaction 9, returning the device list or null.
     */
    @Override
    public final DeviceListParcelable getDeviceList(int type, String nodeId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            if (!this.remote.transact(9, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? DeviceListParcelable.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Same layout as getBatteryInfo under transaction 10, returning the module data or null.
     */
    @Override
    public final DeviceModuleParcelable getDeviceModule(int type, String nodeId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            if (!this.remote.transact(10, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? DeviceModuleParcelable.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 1; the listener travels as a strong binder so the service side holds a reference
     * it can call back through.
     */
    @Override
    public final Status registerListener(String nodeId, CapabilityListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            // A non-null listener must be a ListenerBinder or the cast throws ClassCastException;
            // null is sent as a null binder.
            data.writeStrongBinder(listener != null ? (ListenerBinder) listener : null);
            if (!this.remote.transact(1, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 4 with the seven values written in parameter order; the boolean is sent as int 1
     * or 0.
     */
    @Override
    public final Status sendData(String nodeId, int type, String target, int targetType, String payload, String extra, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            data.writeString(target);
            data.writeInt(targetType);
            data.writeString(payload);
            data.writeString(extra);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(4, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 3; writes nodeId, type, then flag as 1 or 0, the layout also used by
     * setDeviceSwitch and setEnabled.
     */
    @Override
    public final Status setDeviceStatus(int type, String nodeId, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(3, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 5, with the same layout as setDeviceStatus.
     */
    @Override
    public final Status setDeviceSwitch(int type, String nodeId, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(5, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 7, with the same layout as setDeviceStatus.
     */
    @Override
    public final Status setEnabled(int type, String nodeId, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(type);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(7, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 6; writes nodeId, id, pkgName, flag, which differs from the parameter order, so
     * the receiving side must read id before pkgName.
     */
    @Override
    public final Status setPermission(String nodeId, String pkgName, int id, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
            data.writeString(nodeId);
            data.writeInt(id);
            data.writeString(pkgName);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(6, data, reply, 0)) {
                int ignored = CapabilityManagerStub.TRANSACTION_ID;
            }
            reply.readException();
            return reply.readInt() != 0 ? Status.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

/*
 * Receives binder calls for the IMessageListener interface and forwards them to a
 * P2pManagerClient. Transaction 1 passes a result code and a Status to onResult. Transaction 2
 * reads a message event, logs it, offers it to MessageDispatch.serialQueueResume and replies 1 if
 * the offer was accepted or -1 if not. Other codes go to Binder's default handling.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.MessageEventParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class MessageListenerStub extends Binder implements MessageListenerBinder {
    public final P2pManagerClient listener;

    public MessageListenerStub(P2pManagerClient messageListenerImpl) {
        this.listener = messageListenerImpl;
        attachInterface(this, "com.oplus.ocs.wearengine.aidl.IMessageListener");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, the query for the interface descriptor.
        if (code == 1598968902) {
            reply.writeString("com.oplus.ocs.wearengine.aidl.IMessageListener");
            return true;
        }
        P2pManagerClient messageListener = this.listener;
        if (code == 1) {
            data.enforceInterface("com.oplus.ocs.wearengine.aidl.IMessageListener");
            int i = data.readInt();
            Status status = null;
            // A leading int of 0 means no Status follows. The resulting null then fails the
            // not-null check and throws.
            if (data.readInt() != 0) {
                status = Status.CREATOR.createFromParcel(data);
            }
            Intrinsics.checkNotNullParameter(status, "status");
            messageListener.onResult(i, status);
            return true;
        }
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.oplus.ocs.wearengine.aidl.IMessageListener");
        MessageEventParcelable message = data.readInt() != 0 ? MessageEventParcelable.CREATOR.createFromParcel(data) : null;
        Intrinsics.checkNotNullParameter(message, "message");
        Log2.logDebug(messageListener.logTag, "onMessageReceived(), status=" + message.getStatus());
        int result = MessageDispatch.serialQueueResume.offer(message, false) ? 1 : -1;
        // Only transaction 2 writes a reply: the no-exception header and then the offer result.
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}

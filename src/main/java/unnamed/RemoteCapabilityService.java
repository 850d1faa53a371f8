/*
 * The remote wear-engine interface for sending data and files and for registering message and
 * file-transfer listeners. Every call can throw RemoteException, and most report their outcome as
 * a Status. prepareSendFile and getFileTransferPackageName return parcelables instead.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.FileTransferPackageNameParcelable;
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable;
import com.oplus.ocs.wearengine.common.Status;

public interface RemoteCapabilityService extends IInterface {

    Status cancelSendFile(String str, String requestId) throws RemoteException;

    SendFileInfoParcelable prepareSendFile(String str, String path, String requestId) throws RemoteException;

    Status registerReceiver(String str, MessageListener listener) throws RemoteException;

    Status registerSendListener(String str, FileTransferListener listener) throws RemoteException;

    /**
     * The payload is sent as a byte array, together with a target and an integer and a boolean
     * whose meaning lies with the implementation.
     */
    Status sendData(String str, int i, String target, byte[] data, boolean z) throws RemoteException;

    Status sendFile(String str, String path, String requestId) throws RemoteException;

    FileTransferPackageNameParcelable getFileTransferPackageName(String targetPackage) throws RemoteException;

    Status unregisterListener(String str, MessageListener listener) throws RemoteException;

    /**
     * A receiver is removed by its id, while the other unregister calls take the listener object
     * itself.
     */
    Status unregisterReceiver(String str, String receiverId) throws RemoteException;

    Status unregisterSendListener(String str, FileTransferListener listener) throws RemoteException;
}

/*
 * Client-side proxy that forwards messaging and file-transfer calls to a bound remote service.
 * Each remote call follows one shape. It runs checkAvailable() and returns a failed status
 * unchanged, then calls the service if one is set. A null reply becomes StatusDefaults.fallback(),
 * and any exception is logged and becomes Status(8). Methods that return parcelables wrap those
 * statuses in a new parcelable. When the service connects, the client registers its own message
 * listener and file-transfer listener under the app's package name. asInterface turns a binder
 * into either the same-process implementation or a proxy that holds the binder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.FileTransferPackageNameParcelable;
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable;
import com.oplus.ocs.wearengine.common.Status;

/**
 * 管理P2P数据发送功能使用的代理类
 *
 */
public final class P2pManagerClient extends BaseServiceClient implements RemoteCapabilityService {
    public static final FlowLevelCompanion LOCK = new FlowLevelCompanion();
    /**
     * Because the field is volatile, a write by one thread is visible to later reads on other
     * threads.
     */
    public static volatile P2pManagerClient instance;
    /**
     * Stub that registerFileTransferListener registers; the constructor attaches it to itself
     * under the IFileTransferListener descriptor.
     */
    public final FileTransferListenerStub fileTransferListener;
    /**
     * Listener that registerMessageListener hands to registerReceiver; it is built with a
     * reference back to this client.
     */
    public final MessageListenerStub messageListener;

    /**
     * On connection, registers the message listener first and the file-transfer listener second;
     * the statuses they return are discarded, so a failed registration is only visible in the
     * logs.
     */
    @Override
    public void onServiceConnected() {
        Log2.logDebug(this.tag, "addClientListener");
        registerMessageListener();
        registerFileTransferListener();
    }

    /**
     * Repeats the two registrations in the same order as onServiceConnected, without the connect
     * log line, and also drops both returned statuses.
     */
    @Override
    public void registerAllListeners() {
        registerMessageListener();
        registerFileTransferListener();
    }

    /**
     * Registers the client's own file-transfer stub for the app's package name; the result has the
     * availability, fallback and exception handling of registerSendListener.
     */
    public Status registerFileTransferListener() {
        Log2.logDebug(this.tag, "addFileTransferListener");
        return registerSendListener(this.context.getPackageName(), this.fileTransferListener);
    }

    /**
     * Registers the client's own message listener for the app's package name through
     * registerReceiver.
     */
    public Status registerMessageListener() {
        Log2.logDebug(this.tag, "addMessageListener");
        return registerReceiver(this.context.getPackageName(), this.messageListener);
    }

    /**
     * When the connection is unavailable, its failed status goes back to the caller before any
     * binder call is tried.
     */
    @Override
    public Status registerReceiver(String packageName, MessageListener iMessageListener) {
        String tag = this.tag;
        Status checkAvailable = checkAvailable();
        if (checkAvailable.isSuccess()) {
            try {
                Log2.logDebug(tag, "addMessageListener iMessageListener=" + iMessageListener);
                IInterface iInterface = this.service;
                // The service field is cast to the remote interface before the call; a null
                // service produces a null reply, which the next line maps to the fallback status,
                // as it does for a null reply from the service.
                Status registerReceiver = iInterface != null ? ((RemoteCapabilityService) iInterface).registerReceiver(packageName, iMessageListener) : null;
                return registerReceiver == null ? StatusDefaults.fallback() : registerReceiver;
            } catch (Exception e) {
                Log2.logError(tag, "addListener exception, " + e);
                // Any exception, including a failed remote call, is logged and becomes a new
                // Status with code 8, the value used on the exception path of every forwarding
                // method here.
                return new Status(8);
            }
        }
        return checkAvailable;
    }

    /**
     * Same pattern as registerReceiver; the error log also records requestId so a failed send can
     * be matched to its request.
     */
    @Override
    public Status sendData(String packageName, int requestId, String target, byte[] payload, boolean flag) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            IInterface iInterface = this.service;
            Status registerReceiver = iInterface != null ? ((RemoteCapabilityService) iInterface).sendData(packageName, requestId, target, payload, flag) : null;
            return registerReceiver == null ? StatusDefaults.fallback() : registerReceiver;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("sendMessage exception=");
            message.append(e);
            message.append(" requestId=");
            message.append(requestId);
            Log2.logError(this.tag, message.toString());
            return new Status(8);
        }
    }

    /**
     * Returns a parcelable instead of a Status, so the unavailable, null and exception paths each
     * wrap their status in a new SendFileInfoParcelable. The reply is logged before the null
     * check, so a null reply is logged as the text "null".
     */
    @Override
    public SendFileInfoParcelable prepareSendFile(String packageName, String target, String path) {
        String tag = this.tag;
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return new SendFileInfoParcelable(checkAvailable);
        }
        try {
            IInterface iInterface = this.service;
            SendFileInfoParcelable sendFileInfoParcelable = null;
            if (iInterface != null) {
                sendFileInfoParcelable = ((RemoteCapabilityService) iInterface).prepareSendFile(packageName, target, path);
            }
            StringBuilder message = new StringBuilder("sendFile sendFile, ");
            message.append(sendFileInfoParcelable);
            Log2.logDebug(tag, message.toString());
            if (sendFileInfoParcelable == null) {
                Status fallback = StatusDefaults.fallback();
                sendFileInfoParcelable = new SendFileInfoParcelable(fallback);
            }
            return sendFileInfoParcelable;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("sendFile exception, ");
            sb.append(e);
            Log2.logError(tag, sb.toString());
            Status status = new Status(8);
            return new SendFileInfoParcelable(status);
        }
    }

    /**
     * Forwards removal of a receiver, identified by package name and target, with the same
     * availability, null and exception handling as the other calls.
     */
    @Override
    public Status unregisterReceiver(String packageName, String target) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            Status unregisterReceiver = this.service != null ? ((RemoteCapabilityService) this.service).unregisterReceiver(packageName, target) : null;
            return unregisterReceiver == null ? StatusDefaults.fallback() : unregisterReceiver;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("cancelFile exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new Status(8);
        }
    }

    /**
     * Forwards removal of a message listener for a package; a null reply gives the fallback
     * status.
     */
    @Override
    public Status unregisterListener(String packageName, MessageListener iMessageListener) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            Status unregisterListener = this.service != null ? ((RemoteCapabilityService) this.service).unregisterListener(packageName, iMessageListener) : null;
            return unregisterListener == null ? StatusDefaults.fallback() : unregisterListener;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("removeListener exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new Status(8);
        }
    }

    /**
     * Forwards cancellation of a file send for a package and target; a null reply gives the
     * fallback status.
     */
    @Override
    public Status cancelSendFile(String packageName, String target) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            Status cancelSendFile = this.service != null ? ((RemoteCapabilityService) this.service).cancelSendFile(packageName, target) : null;
            return cancelSendFile == null ? StatusDefaults.fallback() : cancelSendFile;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("rejectFile exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new Status(8);
        }
    }

    /**
     * This is the only method here that checks its listener argument for null up front; a null
     * listener throws before checkAvailable runs.
     */
    @Override
    public Status registerSendListener(String packageName, FileTransferListener iFileTransferListener) {
        Intrinsics.checkNotNullParameter(iFileTransferListener, "iFileTransferListener");
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            Status registerSendListener = this.service != null ? ((RemoteCapabilityService) this.service).registerSendListener(packageName, iFileTransferListener) : null;
            return registerSendListener == null ? StatusDefaults.fallback() : registerSendListener;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("addFileTransferListener exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new Status(8);
        }
    }

    /**
     * Forwards removal of a file-transfer listener, with the usual availability, fallback and
     * exception handling.
     */
    @Override
    public Status unregisterSendListener(String packageName, FileTransferListener iFileTransferListener) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            Status unregisterSendListener = this.service != null ? ((RemoteCapabilityService) this.service).unregisterSendListener(packageName, iFileTransferListener) : null;
            return unregisterSendListener == null ? StatusDefaults.fallback() : unregisterSendListener;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("removeFileTransferListener exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new Status(8);
        }
    }

    /**
     * Like prepareSendFile, it returns a parcelable, so every failure status is wrapped in a new
     * FileTransferPackageNameParcelable instead of being returned as a Status.
     */
    @Override
    public FileTransferPackageNameParcelable getFileTransferPackageName(String packageName) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return new FileTransferPackageNameParcelable(checkAvailable);
        }
        try {
            IInterface iInterface = this.service;
            FileTransferPackageNameParcelable registerReceiver = iInterface != null ? ((RemoteCapabilityService) iInterface).getFileTransferPackageName(packageName) : null;
            return registerReceiver == null ? new FileTransferPackageNameParcelable(StatusDefaults.fallback()) : registerReceiver;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("getFileTransferPackageName exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new FileTransferPackageNameParcelable(new Status(8));
        }
    }

    /**
     * Forwards a send-file request for a package, target and path; a null reply gives the fallback
     * status.
     */
    @Override
    public Status sendFile(String packageName, String target, String path) {
        Status checkAvailable = checkAvailable();
        if (!checkAvailable.isSuccess()) {
            return checkAvailable;
        }
        try {
            Status sendFile = this.service != null ? ((RemoteCapabilityService) this.service).sendFile(packageName, target, path) : null;
            return sendFile == null ? StatusDefaults.fallback() : sendFile;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("receiveFile exception, ");
            message.append(e);
            String sb = message.toString();
            Log2.logError(this.tag, sb);
            return new Status(8);
        }
    }

    /**
     * Binder conversion in the usual AIDL style: a binder in this process returns its local object
     * from queryLocalInterface, and that object is used directly; otherwise calls go through a
     * proxy that holds the binder. A null binder gives a null interface.
     */
    @Override
    public IInterface asInterface(IBinder iBinder) {
        int i = ProtocolConstants.VERSION;
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ocs.wearengine.aidl.IP2pManager");
        // A local object counts only if it implements the expected interface; any other local
        // object falls through to the proxy path.
        if (queryLocalInterface != null && (queryLocalInterface instanceof RemoteCapabilityService)) {
            return (RemoteCapabilityService) queryLocalInterface;
        }
        RemoteCapabilityProxy proxy = new RemoteCapabilityProxy();
        proxy.remote = iBinder;
        return proxy;
    }

    /**
     * Passes 2 and the log tag "P2pManagerProxy" to the base client. Attaching the file-transfer
     * stub to itself under its descriptor makes a same-process lookup with that descriptor return
     * the stub directly.
     */
    public P2pManagerClient(Context context) {
        super(context, 2, "P2pManagerProxy");
        this.messageListener = new MessageListenerStub(this);
        FileTransferListenerStub fileTransferListenerStub = new FileTransferListenerStub();
        fileTransferListenerStub.attachInterface(fileTransferListenerStub, "com.oplus.ocs.wearengine.aidl.IFileTransferListener");
        this.fileTransferListener = fileTransferListenerStub;
    }
}

/*
 * Client for a permission service reached over a binder, built on BaseServiceClient's connection
 * handling. asInterface turns the connected binder into a same-process service object or a
 * PermissionManagerProxy that forwards to the remote binder. checkPermissions, sendRequest and
 * registerCallback each call ensureConnected first and then forward to the current service. The
 * outcome becomes the failed connection status, the service's own result, a default status when
 * the service or its result is null, or Status(8) after an exception. The listener stub is
 * registered on addClientListener and again whenever the binder connects.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class PermissionManagerClient extends BaseServiceClient implements WearEngineService {

    /**
     * Built with this client and registered under the app's own package name each time a
     * connection is made.
     */
    public final PermissionListenerStub listener;


    /**
     * volatile, so an instance published by one thread is visible to other threads.
     */
    public static volatile PermissionManagerClient instance;

    public static final InstanceFactory limiter;

    static {
        limiter = new InstanceFactory(15);
    }

    public PermissionManagerClient(Context context) {
        super(context, 4, "PermissionManagerProxy");
        this.listener = new PermissionListenerStub(this);
    }

    @Override
    public final void addClientListener() {
        Log2.logDebug(this.tag, "addClientListener");
        this.registerCallback(this.context.getPackageName(), this.listener);
    }

    @Override
    public final void onBinderConnected() {
        Log2.logDebug(this.tag, "binderSuccess addListener");

        registerCallback(this.context.getPackageName(), this.listener);
    }


    @Override
    public final IInterface asInterface(IBinder binder) {
        int VERSION = AbstractBinderStub.VERSION;
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }

        // queryLocalInterface returns the service object itself when it lives in this process, so
        // no proxy is needed.
        IInterface i = binder.queryLocalInterface("com.oplus.ocs.wearengine.aidl.IPermissionManager");
        if (i != null && (i instanceof WearEngineService)) {
            return (WearEngineService)i;
        }
        else {
            // Otherwise calls go through a proxy holding the raw binder.
            PermissionManagerProxy proxy = new PermissionManagerProxy();
            proxy.remote = binder;
            return proxy;
        }
    }

    @Override
    public final PermissionResultParcelable checkPermissions(String packageName, String[] permissions) {
        Log2.logDebug(this.tag, "checkPermission");

        PermissionResultParcelable retParcelable;
        Status ensureConnectedStatus = this.ensureConnected();
        if (!ensureConnectedStatus.isSuccess()) {
            // The failed connection status is wrapped so that callers still get a parcelable.
            retParcelable = new PermissionResultParcelable(ensureConnectedStatus);
            return retParcelable;
        }

        retParcelable = null;
        try {
            WearEngineService service = (WearEngineService) this.service;
            if (service != null) {
                PermissionResultParcelable permissionResultParcelable = service.checkPermissions(packageName, permissions);
                if (permissionResultParcelable != null) {
                    retParcelable = permissionResultParcelable;
                }
            }
            // Covers both a missing service and a null reply.
            if (retParcelable == null) {
                Status status = StatusDefaults.defaultStatus();
                retParcelable = new PermissionResultParcelable(status);
            }
        } catch (Exception exception) {
            Log2.logError(this.tag, "checkPermission exception, " + exception);
            // Any exception raised while calling the service becomes Status(8) and is not
            // rethrown.
            Status status1 = new Status(8);
            retParcelable = new PermissionResultParcelable(status1);
        }
        return retParcelable;
    }


    @Override
    public final Status sendRequest(String packageName, int id, String[] permissions, String startHour) {
        Log2.logDebug(this.tag, "requestPermission");

        Status status;
        Status ensureConnectedStatus = ensureConnected();
        if (!ensureConnectedStatus.isSuccess()) {
            return ensureConnectedStatus;
        }

        status = null;
        try {
            WearEngineService service = (WearEngineService)this.service;
            if (service != null) {
                Status permissionListenerStatus = service.sendRequest(packageName, id, permissions, startHour);
                if (permissionListenerStatus != null) {
                    status = permissionListenerStatus;
                }
            }
            if (status == null) {
                status = StatusDefaults.defaultStatus();
            }
        }
        catch (Exception exception) {
            String tag = this.tag;
            Log2.logError(tag, "requestPermission exception, " + exception);
            Status errorStatus = new Status(8);
            status = errorStatus;
        }
        return status;
    }

    @Override
    public final Status registerCallback(String packageName, WearableServiceInterface iPermissionListener) {
        // A null listener throws before any connection attempt.
        Intrinsics.checkNotNullParameter(iPermissionListener, "iPermissionListener");

        Status ensureConnectedStatus = this.ensureConnected();
        if (!ensureConnectedStatus.isSuccess()) {
            return ensureConnectedStatus;
        }

        Status status = null;
        try {
            WearEngineService service = (WearEngineService)this.service;
            if (service != null) {
                Status permissionListenerStatus = service.registerCallback(packageName, iPermissionListener);
                if (permissionListenerStatus != null) {
                    status = permissionListenerStatus;
                }
            }

            // As in the other calls, a null service or a null result gives the default status.
            if (status == null) {
                status = StatusDefaults.defaultStatus();
            }

        } catch (Exception exception) {
            StringBuilder exceptionMessageBuilder = new StringBuilder();
            StringBuilder builderExceptionMessage = exceptionMessageBuilder.append("checkPermission exception, ");
            StringBuilder exceptionMessageText = builderExceptionMessage.append(exception);
            String errorMessage = exceptionMessageText.toString();

            String tag = this.tag;
            Log2.logError(tag, errorMessage);

            Status errorStatus2 = new Status(8);
            status = errorStatus2;
        }
        return status;
    }
}

package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class PermissionManagerClient extends BinderClient implements WearEngineService {

    public final PermissionListenerStub listener;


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
        SdkUtils.logDebug(this.tag, "addClientListener");
        this.registerCallback(this.context.getPackageName(), this.listener);
    }

    @Override
    public final void onBinderConnected() {
        SdkUtils.logDebug(this.tag, "binderSuccess addListener");

        registerCallback(this.context.getPackageName(), this.listener);
    }


    @Override
    public final IInterface asInterface(IBinder binder) {
        int VERSION = AbstractBinderStub.VERSION;
        if (binder == null) {
            return null;
        }

        IInterface i = binder.queryLocalInterface("com.oplus.ocs.wearengine.aidl.IPermissionManager");
        if (i != null && (i instanceof WearEngineService)) {
            return (WearEngineService)i;
        }
        else {
            PermissionManagerProxy proxy = new PermissionManagerProxy();
            proxy.remote = binder;
            return proxy;
        }
    }

    @Override
    public final PermissionResultParcelable checkPermissions(String packageName, String[] permissions) {
        SdkUtils.logDebug(this.tag, "checkPermission");

        PermissionResultParcelable retParcelable;
        Status ensureConnectedStatus = this.ensureConnected();
        if (!ensureConnectedStatus.isSuccess()) {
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
            if (retParcelable == null) {
                Status status = StatusDefaults.defaultStatus();
                retParcelable = new PermissionResultParcelable(status);
            }
        } catch (Exception exception) {
            SdkUtils.logError(this.tag, "checkPermission exception, " + exception);
            Status status1 = new Status(8, null, 2, null);
            retParcelable = new PermissionResultParcelable(status1);
        }
        return retParcelable;
    }


    @Override
    public final Status sendRequest(String packageName, int id, String[] permissions, String startHour) {
        SdkUtils.logDebug(this.tag, "requestPermission");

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
            SdkUtils.logError(tag, "requestPermission exception, " + exception);
            Status errorStatus = new Status(8, null, 2, null);
            status = errorStatus;
        }
        return status;
    }

    @Override
    public final Status registerCallback(String packageName, WearableServiceInterface iPermissionListener) {
        NullChecks.checkNotNullParameter(iPermissionListener, "iPermissionListener");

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

            if (status == null) {
                status = StatusDefaults.defaultStatus();
            }

        } catch (Exception exception) {
            StringBuilder exceptionMessageBuilder = new StringBuilder();
            StringBuilder builderExceptionMessage = exceptionMessageBuilder.append("checkPermission exception, ");
            StringBuilder exceptionMessageText = builderExceptionMessage.append(exception);
            String errorMessage = exceptionMessageText.toString();

            String tag = this.tag;
            SdkUtils.logError(tag, errorMessage);

            Status errorStatus2 = new Status(8, null, 2, null);
            status = errorStatus2;
        }
        return status;
    }
}

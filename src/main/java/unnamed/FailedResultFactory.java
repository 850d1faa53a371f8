/*
 * Turns a failed client call into the result object that call returns, with one shared instance
 * per call kind selected by the type tag. Each of the 19 static instances passes 2 to FunctionBase
 * and a distinct tag from 0 to 18. invoke receives a request id and a Status, logs the failure
 * with the status message, and returns either the Status or a parcelable wrapping it. Tag 12
 * differs: it takes a Context and builds a service-version result from a lazily created shared
 * connector. The one-argument constructor yields tag 19, whose invoke dispatches a Payload
 * instead.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.oplus.ocs.wearengine.WESdk;
import com.oplus.ocs.wearengine.bean.BatteryInfoParcelable;
import com.oplus.ocs.wearengine.bean.DeviceListParcelable;
import com.oplus.ocs.wearengine.bean.DeviceModuleParcelable;
import com.oplus.ocs.wearengine.bean.PackageInfoParcelable;
import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable;
import com.oplus.ocs.wearengine.bean.ServiceVersionParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class FailedResultFactory extends FunctionBase implements SuspendFunction {
    /**
     * All instances are created once in the static block and hold no state besides type, so one
     * instance serves every call of its kind.
     */
    public static final FailedResultFactory sendFileFailure;
    public static final FailedResultFactory receiveFileFailure;
    public static final FailedResultFactory rejectFileFailure;
    public static final FailedResultFactory removeTransferListenerFailure;
    public static final FailedResultFactory removeMessageListenerFailure;
    public static final FailedResultFactory sendFileInfoFailure;
    public static final FailedResultFactory sendMessageFailure;
    public static final FailedResultFactory checkInstalledFailure;
    public static final FailedResultFactory batteryInfoFailure;
    public static final FailedResultFactory bindDeviceListFailure;
    public static final FailedResultFactory deviceModuleFailure;
    public static final FailedResultFactory packageInfoFailure;
    public static final FailedResultFactory serviceVersionFailure;
    public static final FailedResultFactory selfServiceVersionFailure;
    public static final FailedResultFactory serviceVersionQueryFailure;
    public static final FailedResultFactory tryAwakenFailure;
    public static final FailedResultFactory tryOpenUrlFailure;
    public static final FailedResultFactory checkPermissionFailure;
    public static final FailedResultFactory requestPermissionFailure;
    /**
     * Chooses the branch in invoke; 0–18 come from the static instances and 19 from the
     * one-argument constructor.
     */
    public final int type;

    static {
        // The tag given here must match the case number in invoke; changing it changes which log
        // line and result type the instance produces.
        sendFileFailure = new FailedResultFactory(2, 0);
        receiveFileFailure = new FailedResultFactory(2, 1);
        rejectFileFailure = new FailedResultFactory(2, 2);
        removeTransferListenerFailure = new FailedResultFactory(2, 3);
        removeMessageListenerFailure = new FailedResultFactory(2, 4);
        sendFileInfoFailure = new FailedResultFactory(2, 5);
        sendMessageFailure = new FailedResultFactory(2, 6);
        checkInstalledFailure = new FailedResultFactory(2, 7);
        batteryInfoFailure = new FailedResultFactory(2, 8);
        bindDeviceListFailure = new FailedResultFactory(2, 9);
        deviceModuleFailure = new FailedResultFactory(2, 10);
        packageInfoFailure = new FailedResultFactory(2, 11);
        serviceVersionFailure = new FailedResultFactory(2, 12);
        selfServiceVersionFailure = new FailedResultFactory(2, 13);
        serviceVersionQueryFailure = new FailedResultFactory(2, 14);
        tryAwakenFailure = new FailedResultFactory(2, 15);
        tryOpenUrlFailure = new FailedResultFactory(2, 16);
        checkPermissionFailure = new FailedResultFactory(2, 17);
        requestPermissionFailure = new FailedResultFactory(2, 18);
    }

    /**
     * The argument is not used: FunctionBase always gets 2 and type is fixed at 19, so invoke
     * takes the default branch.
     */
    public FailedResultFactory(int i) {
        super(2);
        this.type = 19;
    }

    /**
     * First argument goes to FunctionBase; the second becomes the type tag.
     */
    public FailedResultFactory(int i, int i2) {
        super(i);
        this.type = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (type) {
            // Tags 0–4 log under P2pClientImpl and return the Status itself; 0 and 2 log at debug
            // level, and 1, 3 and 4 at error level. The request id in obj is unboxed but not
            // logged.
            case 0:
                int intValue = ((Number) obj).intValue();
                Status status = (Status) obj2;
                StringBuilder append = new StringBuilder("sendFile createFailedResult(), status=");
                append.append(status.getStatusMessage());
                Log2.logDebug("P2pClientImpl", append.toString());
                return status;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                Status status2 = (Status) obj2;
                StringBuilder append2 = new StringBuilder("receiveFile createFailedResult(), status=");
                append2.append(status2.getStatusMessage());
                Log2.logError("P2pClientImpl", append2.toString());
                return status2;
            case 2:
                int intValue3 = ((Number) obj).intValue();
                Status status3 = (Status) obj2;
                StringBuilder append3 = new StringBuilder("rejectFile createFailedResult(), status=");
                append3.append(status3.getStatusMessage());
                Log2.logDebug("P2pClientImpl", append3.toString());
                return status3;
            case 3:
                int intValue4 = ((Number) obj).intValue();
                Status status4 = (Status) obj2;
                StringBuilder append4 = new StringBuilder("removeFileTransferListener createFailedResult(), status=");
                append4.append(status4.getStatusMessage());
                Log2.logError("P2pClientImpl", append4.toString());
                return status4;
            case 4:
                int intValue5 = ((Number) obj).intValue();
                Status status5 = (Status) obj2;
                StringBuilder append5 = new StringBuilder("removeMessageListener() createFailedResult, status=");
                append5.append(status5.getStatusMessage());
                Log2.logError("P2pClientImpl", append5.toString());
                return status5;
            // Logs with the sendFile label at debug level but, unlike tag 0, wraps the status in
            // SendFileInfoParcelable.
            case 5:
                int intValue6 = ((Number) obj).intValue();
                Status status6 = (Status) obj2;
                StringBuilder append6 = new StringBuilder("sendFile createFailedResult(), status=");
                append6.append(status6.getStatusMessage());
                Log2.logDebug("P2pClientImpl", append6.toString());
                return new SendFileInfoParcelable(status6);
            // The only P2pClientImpl branch that puts the request id into both the log line and
            // the result, returned as MessageResultParcelable(requestId, status).
            case 6:
                int intValue7 = ((Number) obj).intValue();
                Status status7 = (Status) obj2;
                StringBuilder append7 = new StringBuilder("sendMessage() createFailedResult, status=");
                append7.append(status7.getStatusMessage());
                append7.append(", requestId=");
                append7.append(intValue7);
                Log2.logError("P2pClientImpl", append7.toString());
                return new MessageResultParcelable(intValue7, status7);
            // Tags 7–11 and 13–16 log under CapabilityClientImpl at error level. Tags 7, 11, 15
            // and 16 append the request id, and 7, 15 and 16 return the bare Status.
            case 7:
                int intValue8 = ((Number) obj).intValue();
                Status status8 = (Status) obj2;
                StringBuilder append8 = new StringBuilder("checkInstalled createFailedResult(), status=");
                append8.append(status8.getStatusMessage());
                append8.append(" requestId=");
                append8.append(intValue8);
                Log2.logError("CapabilityClientImpl", append8.toString());
                return status8;
            // Tags 8 to 11 wrap the status in the parcelable type of that call, so callers get a
            // typed failed result rather than a bare Status.
            case 8:
                int intValue9 = ((Number) obj).intValue();
                Status status9 = (Status) obj2;
                StringBuilder append9 = new StringBuilder("getBatteryInfo createFailedResult(), status=");
                append9.append(status9.getStatusMessage());
                Log2.logError("CapabilityClientImpl", append9.toString());
                return new BatteryInfoParcelable(status9);
            case 9:
                int intValue10 = ((Number) obj).intValue();
                Status status10 = (Status) obj2;
                StringBuilder append10 = new StringBuilder("getBindDeviceList createFailedResult(), status=");
                append10.append(status10.getStatusMessage());
                Log2.logError("CapabilityClientImpl", append10.toString());
                return new DeviceListParcelable(status10);
            case 10:
                int intValue11 = ((Number) obj).intValue();
                Status status11 = (Status) obj2;
                StringBuilder append11 = new StringBuilder("getDeviceModule createFailedResult(), status=");
                append11.append(status11.getStatusMessage());
                Log2.logError("CapabilityClientImpl", append11.toString());
                return new DeviceModuleParcelable(status11);
            case 11:
                int intValue12 = ((Number) obj).intValue();
                Status status12 = (Status) obj2;
                StringBuilder append12 = new StringBuilder("getPackageInfo createFailedResult(), status=");
                append12.append(status12.getStatusMessage());
                append12.append(" requestId=");
                append12.append(intValue12);
                Log2.logError("CapabilityClientImpl", append12.toString());
                return new PackageInfoParcelable(status12);
            case 12:
                // Here obj is the Context and obj2 a number that is read and discarded; the
                // connector is built from the SDK's application context, not from this context.
                Context context = (Context) obj;
                ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(context, "context");
                // lazily create the shared connector (double-checked locking)
                WearEngineConnector connector = WearEngineConnector.instance;
                if (connector == null) {
                    synchronized (WearEngineConnector.class) {
                        connector = WearEngineConnector.instance;
                        if (connector == null) {
                            connector = new WearEngineConnector(WESdk.INSTANCE.getApplicationContext());
                            WearEngineConnector.instance = connector;
                        }
                    }
                }
                // retryCount holds the cached service version, with -1 meaning not fetched yet.
                // Only the -1 case queries the service: a null service stores 0, and a successful
                // call stores its version. An exception is only logged and leaves -1, which is
                // then returned, and the next call queries again.
                int serviceVersion = connector.retryCount;
                if (serviceVersion == -1) {
                    try {
                        WearEngineService service = connector.service;
                        int version;
                        if (service != null) {
                            String packageName = connector.context.getPackageName();
                            version = ((ServiceStubProxy) service).getServiceVersion(packageName);
                        } else {
                            version = 0;
                        }
                        connector.retryCount = version;
                    } catch (Exception e) {
                        Log2.logError("WearEngineManagerProxy", "initServiceVersion exception, " + e);
                    }
                    serviceVersion = connector.retryCount;
                }
                // serviceVersion may still be -1 here when the query threw.
                return new ServiceVersionParcelable(serviceVersion, 0);
            // Tags 13 and 14 differ only in the logged label; both wrap the status in
            // ServiceVersionParcelable.
            case 13:
                int intValue13 = ((Number) obj).intValue();
                Status status13 = (Status) obj2;
                StringBuilder append13 = new StringBuilder("getSelfServiceVersion() createFailedResult, status=");
                append13.append(status13.getStatusMessage());
                Log2.logError("CapabilityClientImpl", append13.toString());
                return new ServiceVersionParcelable(status13);
            case 14:
                int intValue14 = ((Number) obj).intValue();
                Status status14 = (Status) obj2;
                StringBuilder append14 = new StringBuilder("getServiceVersion() createFailedResult, status=");
                append14.append(status14.getStatusMessage());
                Log2.logError("CapabilityClientImpl", append14.toString());
                return new ServiceVersionParcelable(status14);
            case 15:
                int intValue15 = ((Number) obj).intValue();
                Status status15 = (Status) obj2;
                StringBuilder append15 = new StringBuilder("tryAwaken createFailedResult(), status=");
                append15.append(status15.getStatusMessage());
                append15.append(" requestId=");
                append15.append(intValue15);
                Log2.logError("CapabilityClientImpl", append15.toString());
                return status15;
            case 16:
                int intValue16 = ((Number) obj).intValue();
                Status status16 = (Status) obj2;
                StringBuilder append16 = new StringBuilder("tryOpenUrl() createFailedResult, status=");
                append16.append(status16.getStatusMessage());
                append16.append(" requestId=");
                append16.append(intValue16);
                Log2.logError("CapabilityClientImpl", append16.toString());
                return status16;
            // Tags 17 and 18 log under PermissionClientImpl and return a
            // PermissionResultParcelable holding the status.
            case 17:
                int intValue17 = ((Number) obj).intValue();
                Status status17 = (Status) obj2;
                StringBuilder append17 = new StringBuilder("checkPermission() createFailedResult, status=");
                append17.append(status17.getStatusMessage());
                Log2.logError("PermissionClientImpl", append17.toString());
                return new PermissionResultParcelable(status17);
            case 18:
                int intValue18 = ((Number) obj).intValue();
                Status status18 = (Status) obj2;
                StringBuilder append18 = new StringBuilder("requestPermission() createFailedResult, status=");
                append18.append(status18.getStatusMessage());
                Log2.logError("PermissionClientImpl", append18.toString());
                return new PermissionResultParcelable(status18);
            // Reached only by tag 19: obj must be a Payload and the number in obj2 is read and
            // ignored. The payload goes to Dispatch.dispatch with 1, and Unit is returned as the
            // function result.
            default:
                Payload payload = (Payload) obj;
                ((Number) obj2).intValue();
                Dispatch.dispatch(payload, 1);
                return kotlin.Unit.INSTANCE;
        }

    }
}

/*
 * Two-argument suspend function that queries the wearable service version for a device type. It
 * takes the context's package name and passes it to the capability manager proxy's
 * getServiceVersion along with the forceRefresh flag. On success the result is a
 * ServiceVersionParcelable(0, 0). On failure it wraps the returned status.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.oplus.ocs.wearengine.bean.ServiceVersionParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class VersionQueryFunction extends FunctionBase implements SuspendFunction {
    public final WearEngineCapabilityClient client;
    public final boolean forceRefresh;

    public VersionQueryFunction(WearEngineCapabilityClient capabiltyClient2, boolean forceRefresh) {
        super(2);
        this.client = capabiltyClient2;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Context context = (Context) obj;
        // Any Number is accepted for the device type and truncated with intValue, so 1L and 1 are
        // treated the same.
        int deviceType = ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(context, "context");

        CapabilityManagerProxy2 manager = this.client.dispatcher;
        String str = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(str, "context.packageName");
        Status status = manager.getServiceVersion(deviceType, str, this.forceRefresh);
        boolean success = status.isSuccess();

        // The returned object carries no version numbers from the status on success. Callers only
        // get the status on failure.
        ServiceVersionParcelable result = !success ? new ServiceVersionParcelable(status) : new ServiceVersionParcelable(0, 0);
        return result;
    }
}

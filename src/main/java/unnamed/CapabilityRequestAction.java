/*
 * A two-argument lambda (Context, request id) that sends one wear-engine capability request
 * through client.dispatcher, picked by kind. Kind 0 checks installation, kind 1 asks for package
 * info, and any other kind tries to open a URL. Each case logs the awake flag and the request id,
 * then passes them on with the caller's package name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.oplus.ocs.wearengine.bean.PackageInfoParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class CapabilityRequestAction extends LambdaBase implements BinaryFunction {
    /**
     * 0 selects checkInstalled, 1 selects getPackageInfo, and any other value selects tryOpenUrl.
     */
    public final int kind;

    public final WearEngineCapabilityClient client;
    public final boolean awake;
    /**
     * Must not be null for kinds 0 and 1, because its length is read there. An empty value means
     * no extra package is added.
     */
    public final String extraPackage;

    public CapabilityRequestAction(
            WearEngineCapabilityClient client, String extraPackage, boolean awake, int i) {
        super(2);
        this.kind = i;
        this.awake = awake;
        this.extraPackage = extraPackage;
        this.client = client;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Context context = (Context) p1;
                int requestId = ((Number) p2).intValue();
                Intrinsics.checkNotNullParameter(context, "context");
                boolean awake = this.awake;
                Log2.logDebug("CapabilityClientImpl", "checkInstalled awake=" + awake + " requestId=" + requestId);
                String packageName = context.getPackageName();
                String extraPackage = this.extraPackage;
                // With package "a.b" and extra "c.d" the request names "a.b,c.d". An empty extra
                // leaves "a.b" as it is.
                if (extraPackage.length() > 0) {
                    packageName = packageName + "," + extraPackage;
                }
                return client.dispatcher.checkInstalled(requestId, packageName, awake);
            }
            case 1: {
                Context context1 = (Context) p1;
                int requestId1 = ((Number) p2).intValue();
                Intrinsics.checkNotNullParameter(context1, "context");
                boolean awake = this.awake;
                Log2.logDebug("CapabilityClientImpl", "getPackageInfo awake=" + awake + " requestId=" + requestId1);
                String packageName = context1.getPackageName();
                String extraPackage = this.extraPackage;
                if (extraPackage.length() > 0) {
                    packageName = packageName + "," + extraPackage;
                }
                Status status = client.dispatcher.getPackageInfo(requestId1, packageName, awake);
                // On success the result is a new parcelable built with code 0 and no package data
                // from the status. On failure the status itself is wrapped.
                return status.isSuccess() ? new PackageInfoParcelable(0, "") : new PackageInfoParcelable(status);
            }
            default: {
                Context context2 = (Context) p1;
                int requestId2 = ((Number) p2).intValue();
                Intrinsics.checkNotNullParameter(context2, "context");
                boolean awake = this.awake;
                Log2.logDebug("CapabilityClientImpl", "tryOpenUrl awake=" + awake + " requestId=" + requestId2);
                CapabilityManagerProxy2 manager = client.dispatcher;
                String packageName = context2.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
                // Here the extra value goes to tryOpenUrl as its own argument instead of being
                // joined to the package name.
                return manager.tryOpenUrl(packageName, this.extraPackage, requestId2, awake);
            }
        }
    }
}

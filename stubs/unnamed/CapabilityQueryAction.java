// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.content.Context;

/** Queries without a result listener: 0 battery, 1 bound devices, else device module. */
public final class CapabilityQueryAction implements BH {
    public final WearEngineCapabilityClient client;
    public final int kind;

    public CapabilityQueryAction(WearEngineCapabilityClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object contextArg, Object requestIdArg) {
        String packageName = ((Context) contextArg).getPackageName();
        int requestId = ((Number) requestIdArg).intValue();
        switch (kind) {
            case 0:
                return client.dispatcher.getBatteryInfo(requestId, packageName);
            case 1:
                return client.dispatcher.getBindDeviceList(requestId, packageName);
            default:
                return client.dispatcher.getBindDeviceModule(requestId, packageName);
        }
    }
}

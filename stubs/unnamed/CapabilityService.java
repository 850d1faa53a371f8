// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.BatteryInfoParcelable;
import com.oplus.ocs.wearengine.bean.DeviceListParcelable;
import com.oplus.ocs.wearengine.bean.DeviceModuleParcelable;
import com.oplus.ocs.wearengine.common.Status;

/** ICapabilityManager. Calls taking a request id answer acceptance; the result comes to the listener. */
public interface CapabilityService extends IInterface {
    Status addListener(String packageName, CapabilityListener listener);

    Status checkInstalled(int requestId, String packageName, boolean awake);

    Status tryOpenUrl(String packageName, String url, int requestId, boolean awake);

    Status tryAwaken(String packageName, int requestId, String action, int awakenType, String extraName, String extraValue, boolean awake);

    Status getServiceVersion(int requestId, String packageName, boolean awake);

    Status getPackageInfo(int requestId, String packageName, boolean awake);

    DeviceModuleParcelable getBindDeviceModule(int requestId, String packageName);

    DeviceListParcelable getBindDeviceList(int requestId, String packageName);

    BatteryInfoParcelable getBatteryInfo(int requestId, String packageName);
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IInterface;

/** ICapabilityListener: the service reports the result of a request id. */
public interface CapabilityListener extends IInterface {
    void onResult(int requestId, Object result);
}

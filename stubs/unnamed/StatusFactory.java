// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import com.oplus.ocs.wearengine.common.Status;

public final class StatusFactory {
    public static Status serviceUnavailable() {
        return StatusDefaults.fallback();
    }
}

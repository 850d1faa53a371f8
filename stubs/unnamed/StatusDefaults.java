// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import com.oplus.ocs.wearengine.common.Status;

/** The status of a call the service answered with nothing. */
public final class StatusDefaults {
    public static Status fallback() {
        return new Status(8);
    }

    public static Status defaultStatus() {
        return new Status(8);
    }
}

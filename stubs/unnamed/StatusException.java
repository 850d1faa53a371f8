// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import com.oplus.ocs.wearengine.common.Status;

/** The failure a task completes with when the service answers a request with a failed status. */
public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.getStatusMessage());
        this.status = status;
    }
}

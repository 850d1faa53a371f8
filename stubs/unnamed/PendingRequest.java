// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** One request: the call made with (Context, requestId), and the failure result built from (requestId, Status). */
public final class PendingRequest {
    public final BH message;
    public final BH fail;
    public final boolean awaitsResult;
    public final long timeout;

    public PendingRequest(BH message, BH fail, boolean awaitsResult, long timeout) {
        this.message = message;
        this.fail = fail;
        this.awaitsResult = awaitsResult;
        this.timeout = timeout;
    }
}

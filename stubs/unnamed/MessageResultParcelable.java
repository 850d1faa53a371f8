// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import com.oplus.ocs.wearengine.common.Result;
import com.oplus.ocs.wearengine.common.Status;

public final class MessageResultParcelable implements Result {
    public final int requestId;
    private final Status status;

    public MessageResultParcelable(int requestId, Status status) {
        this.requestId = requestId;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}

// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.content.Intent;

import com.oplus.ocs.wearengine.common.Status;

public final class BindIntentResult {
    public final Status status;
    private final Intent intent;

    public BindIntentResult(Status status, Intent intent) {
        this.status = status;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}

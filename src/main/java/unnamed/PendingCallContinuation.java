/*
 * Continuation state for a suspending call in PendingCallHandler. The fields hold intermediate
 * values across suspension. On resumption, invokeSuspend records the result and re-enters handle
 * with this continuation.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.os.Bundle;

public final class PendingCallContinuation extends Continuation2 {
    public ComponentName componentName;
    public Bundle extras;
    public int label;
    public final PendingCallHandler owner;
    public Object result;
    public Bundle bundle;
    public PendingCallHandler callback;
    public PendingIntent pendingIntent;

    public PendingCallContinuation(PendingCallHandler owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The highest bit of label marks the call to handle as a resumption rather than a fresh
        // call.
        label |= Integer.MIN_VALUE;
        return owner.handle(null, null, null, this);
    }
}

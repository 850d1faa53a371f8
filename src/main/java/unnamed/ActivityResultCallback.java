/*
 * Finishes the host's activity and returns a result to whoever started it, with kind choosing how
 * the result intent is built. If the host has no attached activity, nothing happens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityResultCallback implements ResultListener {
    public final int kind;
    public final FragmentHost host;

    public ActivityResultCallback(FragmentHost fragmentHost, int kind) {
        this.kind = kind;
        this.host = fragmentHost;
    }

    @Override
    public final void onResult(Bundle bundle, FragmentResult error) {
        // Kind 0 builds the result from the activity's own launch intent plus the bundle and
        // error. It reports -1 (RESULT_OK) on success and 0 (RESULT_CANCELED) when the error is
        // non-null.
        switch (this.kind) {
            case 0: {
                Activity activity = this.host.getActivity();
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    Intrinsics.checkNotNullExpressionValue(intent, "fragmentActivity.intent");
                    activity.setResult(error == null ? -1 : 0, ResultIntents.create(intent, bundle, error));
                    activity.finish();
                }
                return;
            }
            // Every other kind reports success and copies the bundle's extras into a fresh intent,
            // or adds no extras when the bundle is null.
            default: {
                Activity activity = this.host.getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.putExtras(bundle == null ? new Bundle() : bundle);
                    activity.setResult(-1, intent);
                    activity.finish();
                }
                return;
            }
        }
    }
}

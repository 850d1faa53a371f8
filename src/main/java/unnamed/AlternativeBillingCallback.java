/*
 * Handles the asynchronous reply to an alternative-billing-only availability check. It turns the
 * returned Bundle into a result and logs an event through the responder, tagged with the stored
 * requestCode, when the call fails. It then passes the result to the listener. A null bundle
 * yields the fixed error result with event code 67, and a nonzero response code logs code 23; both
 * events also carry 14.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzah;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzjz;

public final class AlternativeBillingCallback extends zzah {
    public final int requestCode;
    public final io.flutter.plugins.inapppurchase.b listener;
    public final BillingEventLogger responder;

    public AlternativeBillingCallback(io.flutter.plugins.inapppurchase.b listener, WidgetState responder, int requestCode) {
        this.listener = listener;
        this.responder = responder;
        this.requestCode = requestCode;
    }

    @Override
    public final void zza(Bundle bundle) {
        io.flutter.plugins.inapppurchase.b listener = this.listener;
        int requestCode = this.requestCode;
        BillingEventLogger responder = this.responder;
        // Each branch ends in exactly one listener call, so a missing bundle still delivers a
        // result instead of dropping the reply.
        if (bundle == null) {
            Message2 errorResult = MessageConstants.errorResult;
            zzjz event = BillingEvents.create(67, 14, errorResult);
            ((WidgetState) responder).logEvent(event, requestCode);
            listener.b(errorResult);
        } else {
            int responseCode = zze.zzb(bundle, "BillingClient");
            Message2 result = MessageConstants.fromResponse(responseCode, zze.zzh(bundle, "BillingClient"));
            // Zero counts as success and is not logged, but the listener receives the result in
            // both cases.
            if (responseCode != 0) {
                zze.zzl("BillingClient", "isAlternativeBillingOnlyAvailableAsync() failed. Response code: " + responseCode);
                zzjz event = BillingEvents.create(23, 14, result);
                ((WidgetState) responder).logEvent(event, requestCode);
            }

            listener.b(result);
        }
    }
}

/*
 * Forwards a successful tracking callback to Flutter by copying its message, timestamp, adid,
 * event token and callback id into a map and invoking the method named eventName on the SDK's
 * channel.
 */
package unnamed;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.flutter.AdjustSdk;

import java.util.HashMap;

public final class EventTrackingListener implements OnEventTrackingSucceededListener {

    public final AdjustSdk sdk;
    public final String eventName;

    public EventTrackingListener(final AdjustSdk sdk, final String eventName) {
        this.sdk = sdk;
        this.eventName = eventName;
    }

    @Override
    public final void onEventTrackingSucceeded(final AdjustEventSuccess adjustEventSuccess) {
        final HashMap<Object, String> hashMap = new HashMap<Object, String>();
        hashMap.put("message", adjustEventSuccess.message);
        hashMap.put("timestamp", adjustEventSuccess.timestamp);
        hashMap.put("adid", adjustEventSuccess.adid);
        hashMap.put("eventToken", adjustEventSuccess.eventToken);
        hashMap.put("callbackId", adjustEventSuccess.callbackId);
        // jsonResponse is added as a string only when present, so otherwise the key is absent
        // rather than mapped to null.
        if (adjustEventSuccess.jsonResponse != null) {
            hashMap.put("jsonResponse", adjustEventSuccess.jsonResponse.toString());
        }
        // With no channel the event is dropped silently.
        if (this.sdk.channel != null) {
            this.sdk.channel.invokeMethod(this.eventName, hashMap);
        }
    }
}
